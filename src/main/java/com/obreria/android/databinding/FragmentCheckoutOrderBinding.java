/*
 * Binds the views of the order summary layout, including a nested billing address display, into
 * final fields. It is used on its own through inflate or bind, and also from
 * FragmentCheckoutConfirmationBinding.bind, which calls this class's bind on its summaryView
 * child. bind walks the required ids in a fixed order and throws a NullPointerException naming the
 * first one that is absent. Only after that does it cast the root to LinearLayout and build the
 * binding.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentCheckoutOrderBinding implements ViewBinding {
  /**
   * The layout root, which getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancyButton addPickUpPersonButton;

  @NonNull
  public final LinearLayout altPickupLayout;

  /**
   * A nested binding over the included view with id billingAddress, not a view itself.
   */
  @NonNull
  public final DisplayAddressBinding billingAddress;

  @NonNull
  public final TextView billingText;

  @NonNull
  public final TextView editBillingButton;

  @NonNull
  public final TextView editPaymentButton;

  @NonNull
  public final LinearLayout paymentLayout;

  @NonNull
  public final TextView paymentText;

  @NonNull
  public final TextView pickUpPerson1;

  @NonNull
  public final TextView pickUpPerson2;

  @NonNull
  public final LinearLayout pickUpPerson2Layout;

  @NonNull
  public final TextView pickUpPersonHeader;

  @NonNull
  public final LinearLayout pickUpPersonLayout;

  @NonNull
  public final TextView pickUpPersonRemove1;

  @NonNull
  public final TextView pickUpPersonRemove2;

  /**
   * The binding only stores this reference and sets nothing on it.
   */
  @NonNull
  public final RecyclerView rcView;

  /**
   * Called only from bind once every view has been found, so each field is non-null for as long as
   * the binding exists.
   */
  private FragmentCheckoutOrderBinding(@NonNull LinearLayout rootView,
      @NonNull FancyButton addPickUpPersonButton, @NonNull LinearLayout altPickupLayout,
      @NonNull DisplayAddressBinding billingAddress, @NonNull TextView billingText,
      @NonNull TextView editBillingButton, @NonNull TextView editPaymentButton,
      @NonNull LinearLayout paymentLayout, @NonNull TextView paymentText,
      @NonNull TextView pickUpPerson1, @NonNull TextView pickUpPerson2,
      @NonNull LinearLayout pickUpPerson2Layout, @NonNull TextView pickUpPersonHeader,
      @NonNull LinearLayout pickUpPersonLayout, @NonNull TextView pickUpPersonRemove1,
      @NonNull TextView pickUpPersonRemove2, @NonNull RecyclerView rcView) {
    this.rootView = rootView;
    this.addPickUpPersonButton = addPickUpPersonButton;
    this.altPickupLayout = altPickupLayout;
    this.billingAddress = billingAddress;
    this.billingText = billingText;
    this.editBillingButton = editBillingButton;
    this.editPaymentButton = editPaymentButton;
    this.paymentLayout = paymentLayout;
    this.paymentText = paymentText;
    this.pickUpPerson1 = pickUpPerson1;
    this.pickUpPerson2 = pickUpPerson2;
    this.pickUpPerson2Layout = pickUpPerson2Layout;
    this.pickUpPersonHeader = pickUpPersonHeader;
    this.pickUpPersonLayout = pickUpPersonLayout;
    this.pickUpPersonRemove1 = pickUpPersonRemove1;
    this.pickUpPersonRemove2 = pickUpPersonRemove2;
    this.rcView = rcView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false yields parent-based layout params while still
    // returning the layout root, which is what bind needs. With attachToParent true, a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_checkout_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When reached through FragmentCheckoutConfirmationBinding, rootView is the summaryView child of
   * the confirmation layout. An exception thrown here then aborts that outer binding too.
   */
  @NonNull
  public static FragmentCheckoutOrderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // First in the order, so its absence is reported ahead of any other missing view.
      id = R.id.addPickUpPersonButton;
      FancyButton addPickUpPersonButton = ViewBindings.findChildViewById(rootView, id);
      if (addPickUpPersonButton == null) {
        break missingId;
      }

      id = R.id.altPickupLayout;
      LinearLayout altPickupLayout = ViewBindings.findChildViewById(rootView, id);
      if (altPickupLayout == null) {
        break missingId;
      }

      id = R.id.billingAddress;
      // Fetched as a plain View because it roots an included layout. DisplayAddressBinding.bind
      // then builds the nested binding from it.
      View billingAddress = ViewBindings.findChildViewById(rootView, id);
      if (billingAddress == null) {
        break missingId;
      }
      // The nested bind runs before billingText and the later ids are checked, so any exception it
      // raises surfaces first.
      DisplayAddressBinding binding_billingAddress = DisplayAddressBinding.bind(billingAddress);

      id = R.id.billingText;
      TextView billingText = ViewBindings.findChildViewById(rootView, id);
      if (billingText == null) {
        break missingId;
      }

      id = R.id.editBillingButton;
      TextView editBillingButton = ViewBindings.findChildViewById(rootView, id);
      if (editBillingButton == null) {
        break missingId;
      }

      id = R.id.editPaymentButton;
      TextView editPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (editPaymentButton == null) {
        break missingId;
      }

      id = R.id.paymentLayout;
      LinearLayout paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.paymentText;
      TextView paymentText = ViewBindings.findChildViewById(rootView, id);
      if (paymentText == null) {
        break missingId;
      }

      id = R.id.pickUpPerson1;
      TextView pickUpPerson1 = ViewBindings.findChildViewById(rootView, id);
      if (pickUpPerson1 == null) {
        break missingId;
      }

      id = R.id.pickUpPerson2;
      TextView pickUpPerson2 = ViewBindings.findChildViewById(rootView, id);
      if (pickUpPerson2 == null) {
        break missingId;
      }

      id = R.id.pickUpPerson2Layout;
      LinearLayout pickUpPerson2Layout = ViewBindings.findChildViewById(rootView, id);
      if (pickUpPerson2Layout == null) {
        break missingId;
      }

      id = R.id.pickUpPersonHeader;
      TextView pickUpPersonHeader = ViewBindings.findChildViewById(rootView, id);
      if (pickUpPersonHeader == null) {
        break missingId;
      }

      id = R.id.pickUpPersonLayout;
      LinearLayout pickUpPersonLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickUpPersonLayout == null) {
        break missingId;
      }

      id = R.id.pickUpPersonRemove1;
      TextView pickUpPersonRemove1 = ViewBindings.findChildViewById(rootView, id);
      if (pickUpPersonRemove1 == null) {
        break missingId;
      }

      id = R.id.pickUpPersonRemove2;
      TextView pickUpPersonRemove2 = ViewBindings.findChildViewById(rootView, id);
      if (pickUpPersonRemove2 == null) {
        break missingId;
      }

      id = R.id.rcView;
      RecyclerView rcView = ViewBindings.findChildViewById(rootView, id);
      if (rcView == null) {
        break missingId;
      }

      // The LinearLayout cast happens only here, after all lookups. A root of another type with
      // every child present therefore throws ClassCastException rather than the missing-view
      // exception.
      return new FragmentCheckoutOrderBinding((LinearLayout) rootView, addPickUpPersonButton,
          altPickupLayout, binding_billingAddress, billingText, editBillingButton, editPaymentButton,
          paymentLayout, paymentText, pickUpPerson1, pickUpPerson2, pickUpPerson2Layout,
          pickUpPersonHeader, pickUpPersonLayout, pickUpPersonRemove1, pickUpPersonRemove2, rcView);
    }
    // For example, if pickUpPerson2 and rcView are both absent, the break happens at pickUpPerson2
    // and the message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
