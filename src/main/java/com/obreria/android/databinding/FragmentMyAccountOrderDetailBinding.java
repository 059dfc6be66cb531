/*
 * Gives typed access to every view of the order-detail screen: the customer, address, order and
 * payment TextViews, the LinearLayout sections, two CheckBoxes and one RecyclerView, all inside a
 * NestedScrollView root. Both inflate overloads build the view tree and pass it to bind. bind is
 * the only caller of the private constructor. bind looks up all 37 child ids in a fixed sequence
 * and builds the object only when every one is found. Otherwise it stops at the first absent id
 * and throws with that view's resource name. After construction nothing changes: each field is
 * final and getRoot hands back the top view.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentMyAccountOrderDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to NestedScrollView so
   * callers can use the scroll API without a cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView addressText2;

  @NonNull
  public final LinearLayout billingDetailsContent;

  /**
   * Declared as CheckBox, so the layout element with this id must be a CheckBox or a subclass. If
   * it is any other view, the assignment in bind fails with ClassCastException instead of the
   * missing-view error. The same holds for paymentSummaryExpander.
   */
  @NonNull
  public final CheckBox billingDetailsExpander;

  @NonNull
  public final TextView customerNameText;

  @NonNull
  public final LinearLayout discountLayout;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView giftCardLabel;

  @NonNull
  public final LinearLayout giftCardTotalLayout;

  @NonNull
  public final TextView giftCardTotalText;

  @NonNull
  public final LinearLayout linearLayoutDiscount;

  @NonNull
  public final LinearLayout linearLayoutPayments;

  @NonNull
  public final LinearLayout paymentLayout;

  @NonNull
  public final LinearLayout paymentSummaryContent;

  @NonNull
  public final CheckBox paymentSummaryExpander;

  @NonNull
  public final TextView phoneText;

  /**
   * Only the view is handed over here; no adapter or layout manager is set, so whoever uses the
   * binding has to attach them before any rows appear.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView shippingLabel;

  @NonNull
  public final LinearLayout shippingLayoutOrderDetails;

  @NonNull
  public final TextView shippingText;

  @NonNull
  public final TextView subtotalText;

  @NonNull
  public final TextView taxLabel;

  @NonNull
  public final TextView taxText;

  @NonNull
  public final TextView textViewBillingAddress;

  @NonNull
  public final TextView textViewDiscount;

  @NonNull
  public final TextView textViewOrderNumber;

  @NonNull
  public final TextView textViewOrderPlaced;

  @NonNull
  public final TextView textViewShipping;

  @NonNull
  public final TextView textViewSubtotal;

  @NonNull
  public final TextView textViewTax;

  @NonNull
  public final TextView textViewTotal;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView totalText;

  /**
   * The underscores in R.id.txt_orderdate, txt_orderid and txt_ordertotal are dropped and the next
   * letter is upper-cased, which gives the field names txtOrderdate, txtOrderid and txtOrdertotal.
   */
  @NonNull
  public final TextView txtOrderdate;

  @NonNull
  public final TextView txtOrderid;

  @NonNull
  public final TextView txtOrdertotal;

  /**
   * Arguments are positional and most share the type TextView, so swapping two of them still
   * compiles but binds the wrong views. The order here must stay in step with the call at the end
   * of bind.
   */
  private FragmentMyAccountOrderDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView addressText, @NonNull TextView addressText2,
      @NonNull LinearLayout billingDetailsContent, @NonNull CheckBox billingDetailsExpander,
      @NonNull TextView customerNameText, @NonNull LinearLayout discountLayout,
      @NonNull TextView discountText, @NonNull TextView emailText, @NonNull TextView giftCardLabel,
      @NonNull LinearLayout giftCardTotalLayout, @NonNull TextView giftCardTotalText,
      @NonNull LinearLayout linearLayoutDiscount, @NonNull LinearLayout linearLayoutPayments,
      @NonNull LinearLayout paymentLayout, @NonNull LinearLayout paymentSummaryContent,
      @NonNull CheckBox paymentSummaryExpander, @NonNull TextView phoneText,
      @NonNull RecyclerView recyclerView, @NonNull TextView shippingLabel,
      @NonNull LinearLayout shippingLayoutOrderDetails, @NonNull TextView shippingText,
      @NonNull TextView subtotalText, @NonNull TextView taxLabel, @NonNull TextView taxText,
      @NonNull TextView textViewBillingAddress, @NonNull TextView textViewDiscount,
      @NonNull TextView textViewOrderNumber, @NonNull TextView textViewOrderPlaced,
      @NonNull TextView textViewShipping, @NonNull TextView textViewSubtotal,
      @NonNull TextView textViewTax, @NonNull TextView textViewTotal, @NonNull TextView totalLabel,
      @NonNull TextView totalText, @NonNull TextView txtOrderdate, @NonNull TextView txtOrderid,
      @NonNull TextView txtOrdertotal) {
    // No null checks are done here, because bind only reaches this constructor after every lookup
    // has returned a view.
    this.rootView = rootView;
    this.addressText = addressText;
    this.addressText2 = addressText2;
    this.billingDetailsContent = billingDetailsContent;
    this.billingDetailsExpander = billingDetailsExpander;
    this.customerNameText = customerNameText;
    this.discountLayout = discountLayout;
    this.discountText = discountText;
    this.emailText = emailText;
    this.giftCardLabel = giftCardLabel;
    this.giftCardTotalLayout = giftCardTotalLayout;
    this.giftCardTotalText = giftCardTotalText;
    this.linearLayoutDiscount = linearLayoutDiscount;
    this.linearLayoutPayments = linearLayoutPayments;
    this.paymentLayout = paymentLayout;
    this.paymentSummaryContent = paymentSummaryContent;
    this.paymentSummaryExpander = paymentSummaryExpander;
    this.phoneText = phoneText;
    this.recyclerView = recyclerView;
    this.shippingLabel = shippingLabel;
    this.shippingLayoutOrderDetails = shippingLayoutOrderDetails;
    this.shippingText = shippingText;
    this.subtotalText = subtotalText;
    this.taxLabel = taxLabel;
    this.taxText = taxText;
    this.textViewBillingAddress = textViewBillingAddress;
    this.textViewDiscount = textViewDiscount;
    this.textViewOrderNumber = textViewOrderNumber;
    this.textViewOrderPlaced = textViewOrderPlaced;
    this.textViewShipping = textViewShipping;
    this.textViewSubtotal = textViewSubtotal;
    this.textViewTax = textViewTax;
    this.textViewTotal = textViewTotal;
    this.totalLabel = totalLabel;
    this.totalText = totalText;
    this.txtOrderdate = txtOrderdate;
    this.txtOrderid = txtOrderid;
    this.txtOrdertotal = txtOrdertotal;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the NestedScrollView itself, which is the view a fragment hands back from
    // onCreateView.
    return rootView;
  }

  @NonNull
  public static FragmentMyAccountOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build LayoutParams for the root, so the root's own
    // layout_* attributes are dropped until the caller attaches it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAccountOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed, but attachToRoot is false. The inflater then uses parent only to build
    // LayoutParams from the root's layout attributes, and returns the inflated root rather than
    // parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.fragment_my_account_order_detail, parent, false);
    // The view is added by hand so that root stays the value passed on to bind. With
    // attachToParent set to true, parent has to be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree that was inflated elsewhere, as long as rootView is a NestedScrollView
   * holding every id looked up below.
   */
  @NonNull
  public static FragmentMyAccountOrderDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Any break jumps past the return to the code that throws, so the method either returns a
    // complete binding or throws.
    missingId: {
      // The lookup order decides which id gets reported. For example, if taxText and totalText are
      // both absent, taxText is found missing first and is the one named in the exception.
      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.addressText2;
      TextView addressText2 = ViewBindings.findChildViewById(rootView, id);
      if (addressText2 == null) {
        break missingId;
      }

      id = R.id.billingDetailsContent;
      LinearLayout billingDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (billingDetailsContent == null) {
        break missingId;
      }

      id = R.id.billingDetailsExpander;
      CheckBox billingDetailsExpander = ViewBindings.findChildViewById(rootView, id);
      if (billingDetailsExpander == null) {
        break missingId;
      }

      id = R.id.customerNameText;
      TextView customerNameText = ViewBindings.findChildViewById(rootView, id);
      if (customerNameText == null) {
        break missingId;
      }

      id = R.id.discountLayout;
      LinearLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.discountText;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.giftCardLabel;
      TextView giftCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (giftCardLabel == null) {
        break missingId;
      }

      id = R.id.giftCardTotalLayout;
      LinearLayout giftCardTotalLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftCardTotalLayout == null) {
        break missingId;
      }

      id = R.id.giftCardTotalText;
      TextView giftCardTotalText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardTotalText == null) {
        break missingId;
      }

      id = R.id.linearLayoutDiscount;
      LinearLayout linearLayoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDiscount == null) {
        break missingId;
      }

      id = R.id.linearLayoutPayments;
      LinearLayout linearLayoutPayments = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPayments == null) {
        break missingId;
      }

      id = R.id.paymentLayout;
      LinearLayout paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.paymentSummaryContent;
      LinearLayout paymentSummaryContent = ViewBindings.findChildViewById(rootView, id);
      if (paymentSummaryContent == null) {
        break missingId;
      }

      id = R.id.paymentSummaryExpander;
      CheckBox paymentSummaryExpander = ViewBindings.findChildViewById(rootView, id);
      if (paymentSummaryExpander == null) {
        break missingId;
      }

      id = R.id.phoneText;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shippingLabel;
      TextView shippingLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingLabel == null) {
        break missingId;
      }

      id = R.id.shippingLayoutOrderDetails;
      LinearLayout shippingLayoutOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (shippingLayoutOrderDetails == null) {
        break missingId;
      }

      id = R.id.shippingText;
      TextView shippingText = ViewBindings.findChildViewById(rootView, id);
      if (shippingText == null) {
        break missingId;
      }

      id = R.id.subtotalText;
      TextView subtotalText = ViewBindings.findChildViewById(rootView, id);
      if (subtotalText == null) {
        break missingId;
      }

      id = R.id.taxLabel;
      TextView taxLabel = ViewBindings.findChildViewById(rootView, id);
      if (taxLabel == null) {
        break missingId;
      }

      id = R.id.taxText;
      TextView taxText = ViewBindings.findChildViewById(rootView, id);
      if (taxText == null) {
        break missingId;
      }

      id = R.id.textViewBillingAddress;
      TextView textViewBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewBillingAddress == null) {
        break missingId;
      }

      id = R.id.textViewDiscount;
      TextView textViewDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textViewDiscount == null) {
        break missingId;
      }

      id = R.id.textViewOrderNumber;
      TextView textViewOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderNumber == null) {
        break missingId;
      }

      id = R.id.textViewOrderPlaced;
      TextView textViewOrderPlaced = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderPlaced == null) {
        break missingId;
      }

      id = R.id.textViewShipping;
      TextView textViewShipping = ViewBindings.findChildViewById(rootView, id);
      if (textViewShipping == null) {
        break missingId;
      }

      id = R.id.textViewSubtotal;
      TextView textViewSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtotal == null) {
        break missingId;
      }

      id = R.id.textViewTax;
      TextView textViewTax = ViewBindings.findChildViewById(rootView, id);
      if (textViewTax == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      id = R.id.totalLabel;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.txt_orderdate;
      TextView txtOrderdate = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderdate == null) {
        break missingId;
      }

      id = R.id.txt_orderid;
      TextView txtOrderid = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderid == null) {
        break missingId;
      }

      id = R.id.txt_ordertotal;
      TextView txtOrdertotal = ViewBindings.findChildViewById(rootView, id);
      if (txtOrdertotal == null) {
        break missingId;
      }

      // The cast needs the layout root to be a NestedScrollView; any other root type throws
      // ClassCastException here even when all children were found.
      return new FragmentMyAccountOrderDetailBinding((NestedScrollView) rootView, addressText,
          addressText2, billingDetailsContent, billingDetailsExpander, customerNameText,
          discountLayout, discountText, emailText, giftCardLabel, giftCardTotalLayout,
          giftCardTotalText, linearLayoutDiscount, linearLayoutPayments, paymentLayout,
          paymentSummaryContent, paymentSummaryExpander, phoneText, recyclerView, shippingLabel,
          shippingLayoutOrderDetails, shippingText, subtotalText, taxLabel, taxText,
          textViewBillingAddress, textViewDiscount, textViewOrderNumber, textViewOrderPlaced,
          textViewShipping, textViewSubtotal, textViewTax, textViewTotal, totalLabel, totalText,
          txtOrderdate, txtOrderid, txtOrdertotal);
    }
    // Turns the numeric id into its resource name so the exception message names the missing view,
    // for example "Missing required view with ID: com.obreria.android:id/taxText".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, rather than returning null, means no caller ever holds a binding with an unset
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
