/*
 * Binds the order summary layout: thirty-seven child views under a RelativeLayout root, including
 * nineteen TextViews, eleven LinearLayouts and four CheckBoxes, each held in a final field. Both
 * inflate overloads inflate R.layout.fragment_order_summary and pass the root to bind. bind
 * resolves every id in declaration order, stops at the first one that is absent, and throws a
 * NullPointerException naming it. When all are present, it casts the root and passes the views in
 * the same order to the private constructor. The binding only holds references; it sets no text,
 * listeners or adapters.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

/**
 * Every field is final and set once by the private constructor, so a binding refers to one
 * inflated view tree for its whole life. Re-inflating needs a new binding.
 */
public final class FragmentOrderSummaryBinding implements ViewBinding {
  /**
   * getRoot returns this as a RelativeLayout, which is the view a fragment would hand back as its
   * content.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView addressText2;

  @NonNull
  public final LinearLayout billingDetailsContent;

  @NonNull
  public final CheckBox billingDetailsExpander;

  /**
   * Declared as plain View, not a subclass, so any kind of view under this id binds without a cast
   * failure.
   */
  @NonNull
  public final View bottomRule;

  @NonNull
  public final TextView customerNameText;

  @NonNull
  public final LinearLayout discountLayout;

  @NonNull
  public final TextView discountText;

  /**
   * The lookup result is cast to Button, so the view under this id must be a Button or a subclass
   * of it.
   */
  @NonNull
  public final Button doneButton;

  @NonNull
  public final LinearLayout doneLayout;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView giftCardLabel;

  @NonNull
  public final LinearLayout giftCardTotalLayout;

  @NonNull
  public final TextView giftCardTotalText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout infoView;

  @NonNull
  public final LinearLayout listitemView;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final LinearLayout orderSummaryContent;

  /**
   * The binding attaches no listener to this or the other CheckBox fields, so toggling one changes
   * nothing in the layout unless other code reacts to it.
   */
  @NonNull
  public final CheckBox orderSummaryExpander;

  @NonNull
  public final TextView orderTotal;

  @NonNull
  public final LinearLayout paymentLayout;

  @NonNull
  public final LinearLayout paymentSummaryContent;

  @NonNull
  public final CheckBox paymentSummaryExpander;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final CheckBox policyExpander;

  @NonNull
  public final LinearLayout policyListView;

  /**
   * Bound with no adapter or layout manager. Whoever uses the binding must set both before the
   * list can show items.
   */
  @NonNull
  public final RecyclerView rcView;

  @NonNull
  public final TextView shippingLabel;

  @NonNull
  public final LinearLayout shippingLayoutOrderSummary;

  @NonNull
  public final TextView shippingText;

  @NonNull
  public final TextView subtotalText;

  @NonNull
  public final TextView taxLabel;

  @NonNull
  public final TextView taxText;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView totalText;

  /**
   * Thirty-eight positional parameters, nineteen of them TextView, so a reordering mistake between
   * this signature and the call in bind compiles silently and crosses fields such as taxText and
   * totalText.
   */
  private FragmentOrderSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addressText, @NonNull TextView addressText2,
      @NonNull LinearLayout billingDetailsContent, @NonNull CheckBox billingDetailsExpander,
      @NonNull View bottomRule, @NonNull TextView customerNameText,
      @NonNull LinearLayout discountLayout, @NonNull TextView discountText,
      @NonNull Button doneButton, @NonNull LinearLayout doneLayout, @NonNull TextView emailText,
      @NonNull TextView giftCardLabel, @NonNull LinearLayout giftCardTotalLayout,
      @NonNull TextView giftCardTotalText, @NonNull TextView infoText,
      @NonNull LinearLayout infoView, @NonNull LinearLayout listitemView,
      @NonNull TextView orderDate, @NonNull TextView orderNumber,
      @NonNull LinearLayout orderSummaryContent, @NonNull CheckBox orderSummaryExpander,
      @NonNull TextView orderTotal, @NonNull LinearLayout paymentLayout,
      @NonNull LinearLayout paymentSummaryContent, @NonNull CheckBox paymentSummaryExpander,
      @NonNull TextView phoneText, @NonNull CheckBox policyExpander,
      @NonNull LinearLayout policyListView, @NonNull RecyclerView rcView,
      @NonNull TextView shippingLabel, @NonNull LinearLayout shippingLayoutOrderSummary,
      @NonNull TextView shippingText, @NonNull TextView subtotalText, @NonNull TextView taxLabel,
      @NonNull TextView taxText, @NonNull TextView totalLabel, @NonNull TextView totalText) {
    // Plain assignments with no null checks. The non-null guarantee comes entirely from bind's
    // checks before it calls this.
    this.rootView = rootView;
    this.addressText = addressText;
    this.addressText2 = addressText2;
    this.billingDetailsContent = billingDetailsContent;
    this.billingDetailsExpander = billingDetailsExpander;
    this.bottomRule = bottomRule;
    this.customerNameText = customerNameText;
    this.discountLayout = discountLayout;
    this.discountText = discountText;
    this.doneButton = doneButton;
    this.doneLayout = doneLayout;
    this.emailText = emailText;
    this.giftCardLabel = giftCardLabel;
    this.giftCardTotalLayout = giftCardTotalLayout;
    this.giftCardTotalText = giftCardTotalText;
    this.infoText = infoText;
    this.infoView = infoView;
    this.listitemView = listitemView;
    this.orderDate = orderDate;
    this.orderNumber = orderNumber;
    this.orderSummaryContent = orderSummaryContent;
    this.orderSummaryExpander = orderSummaryExpander;
    this.orderTotal = orderTotal;
    this.paymentLayout = paymentLayout;
    this.paymentSummaryContent = paymentSummaryContent;
    this.paymentSummaryExpander = paymentSummaryExpander;
    this.phoneText = phoneText;
    this.policyExpander = policyExpander;
    this.policyListView = policyListView;
    this.rcView = rcView;
    this.shippingLabel = shippingLabel;
    this.shippingLayoutOrderSummary = shippingLayoutOrderSummary;
    this.shippingText = shippingText;
    this.subtotalText = subtotalText;
    this.taxLabel = taxLabel;
    this.taxText = taxText;
    this.totalLabel = totalLabel;
    this.totalText = totalText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater ignores the root's layout_ attributes and returns a
    // detached view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below instead of by the inflater, so the view is
    // never added twice. A true flag with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_order_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The same lookup order decides which id is reported when several are missing.
   */
  @NonNull
  public static FragmentOrderSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores the id before searching, so that when the labeled block is left early the
      // id variable still names the view that was not found.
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

      // findChildViewById returns the view as whatever type it is assigned to. Here that is View,
      // so this step can only fail on absence, never on type.
      id = R.id.bottomRule;
      View bottomRule = ViewBindings.findChildViewById(rootView, id);
      if (bottomRule == null) {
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

      // If this id exists but belongs to a non-Button view, a ClassCastException is thrown here
      // instead of the missing-view exception.
      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.doneLayout;
      LinearLayout doneLayout = ViewBindings.findChildViewById(rootView, id);
      if (doneLayout == null) {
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

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.infoView;
      LinearLayout infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.listitemView;
      LinearLayout listitemView = ViewBindings.findChildViewById(rootView, id);
      if (listitemView == null) {
        break missingId;
      }

      id = R.id.orderDate;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.orderNumber;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.orderSummaryContent;
      LinearLayout orderSummaryContent = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryContent == null) {
        break missingId;
      }

      id = R.id.orderSummaryExpander;
      CheckBox orderSummaryExpander = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryExpander == null) {
        break missingId;
      }

      id = R.id.orderTotal;
      TextView orderTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotal == null) {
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

      id = R.id.policyExpander;
      CheckBox policyExpander = ViewBindings.findChildViewById(rootView, id);
      if (policyExpander == null) {
        break missingId;
      }

      id = R.id.policyListView;
      LinearLayout policyListView = ViewBindings.findChildViewById(rootView, id);
      if (policyListView == null) {
        break missingId;
      }

      // Only views beneath this root are searched, so the rcView in the order history layout can
      // never be picked up here.
      id = R.id.rcView;
      RecyclerView rcView = ViewBindings.findChildViewById(rootView, id);
      if (rcView == null) {
        break missingId;
      }

      id = R.id.shippingLabel;
      TextView shippingLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingLabel == null) {
        break missingId;
      }

      id = R.id.shippingLayoutOrderSummary;
      LinearLayout shippingLayoutOrderSummary = ViewBindings.findChildViewById(rootView, id);
      if (shippingLayoutOrderSummary == null) {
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

      id = R.id.totalLabel;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      // Last lookup. If only totalText is missing, all thirty-six earlier lookups succeed first,
      // then the break reports totalText.
      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      // Runs only when all thirty-seven views exist. The cast throws ClassCastException if the
      // root view is not a RelativeLayout.
      return new FragmentOrderSummaryBinding((RelativeLayout) rootView, addressText, addressText2,
          billingDetailsContent, billingDetailsExpander, bottomRule, customerNameText,
          discountLayout, discountText, doneButton, doneLayout, emailText, giftCardLabel,
          giftCardTotalLayout, giftCardTotalText, infoText, infoView, listitemView, orderDate,
          orderNumber, orderSummaryContent, orderSummaryExpander, orderTotal, paymentLayout,
          paymentSummaryContent, paymentSummaryExpander, phoneText, policyExpander, policyListView,
          rcView, shippingLabel, shippingLayoutOrderSummary, shippingText, subtotalText, taxLabel,
          taxText, totalLabel, totalText);
    }
    // getResourceName maps the int id to a name of the form package:id/entry for the message. For
    // example, a missing taxLabel yields "Missing required view with ID: " followed by its
    // id/taxLabel resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
