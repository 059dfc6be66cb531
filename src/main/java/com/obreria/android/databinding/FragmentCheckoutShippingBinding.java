/*
 * Holds typed references to the views of the checkout shipping layout, so callers need not look
 * them up again. Callers get an instance from either inflate overload, which inflates the layout
 * and passes the root to bind. They can also call bind directly on a root that is already
 * inflated. bind resolves every required child by id and either returns a fully filled instance or
 * throws. The address form is wrapped in its own FormAddressBinding rather than exposed as a plain
 * view. All references are final, so an instance stays tied to one inflated view tree.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FormMultilineTextField;

public final class FragmentCheckoutShippingBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; the same object is also exposed as the
   * public shipping field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormAddressBinding addressForm;

  @NonNull
  public final LinearLayout addressList;

  @NonNull
  public final TextView bopisText;

  @NonNull
  public final FormMultilineTextField giftMessageInput;

  @NonNull
  public final LinearLayout giftMessageView;

  @NonNull
  public final RadioGroup giftRadioGroup;

  @NonNull
  public final RadioButton noRadioButton;

  @NonNull
  public final LinearLayout pickupInStoreList;

  @NonNull
  public final LinearLayout shipToHomeContainer;

  @NonNull
  public final LinearLayout shipToHomeList;

  /**
   * Not looked up by id: bind assigns the root itself here, so shipping and getRoot() always refer
   * to one view.
   */
  @NonNull
  public final LinearLayout shipping;

  @NonNull
  public final TextView shippingPromoMessage;

  @NonNull
  public final RadioButton yesRadioButton;

  /**
   * Private so that every instance comes from bind, which breaks out before construction if any
   * lookup returned null.
   */
  private FragmentCheckoutShippingBinding(@NonNull LinearLayout rootView,
      @NonNull FormAddressBinding addressForm, @NonNull LinearLayout addressList,
      @NonNull TextView bopisText, @NonNull FormMultilineTextField giftMessageInput,
      @NonNull LinearLayout giftMessageView, @NonNull RadioGroup giftRadioGroup,
      @NonNull RadioButton noRadioButton, @NonNull LinearLayout pickupInStoreList,
      @NonNull LinearLayout shipToHomeContainer, @NonNull LinearLayout shipToHomeList,
      @NonNull LinearLayout shipping, @NonNull TextView shippingPromoMessage,
      @NonNull RadioButton yesRadioButton) {
    this.rootView = rootView;
    this.addressForm = addressForm;
    this.addressList = addressList;
    this.bopisText = bopisText;
    this.giftMessageInput = giftMessageInput;
    this.giftMessageView = giftMessageView;
    this.giftRadioGroup = giftRadioGroup;
    this.noRadioButton = noRadioButton;
    this.pickupInStoreList = pickupInStoreList;
    this.shipToHomeContainer = shipToHomeContainer;
    this.shipToHomeList = shipToHomeList;
    this.shipping = shipping;
    this.shippingPromoMessage = shippingPromoMessage;
    this.yesRadioButton = yesRadioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the inflater applies no container layout params to the root; use
   * the three-argument overload when the view will sit inside a known ViewGroup.
   */
  @NonNull
  public static FragmentCheckoutShippingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutShippingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the parent only supplies layout params and the returned view is the
    // layout's own root rather than the parent; attaching is done by hand below, which means a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_checkout_shipping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutShippingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; each step sets it before its lookup, so when a lookup fails
    // and breaks out of the block, id names exactly the missing view.
    int id;
    missingId: {
      id = R.id.addressForm;
      // findChildViewById searches the root's descendants, not the root itself; null means no
      // descendant carries this id.
      View addressForm = ViewBindings.findChildViewById(rootView, id);
      if (addressForm == null) {
        break missingId;
      }
      // The nested address form is bound as soon as its container is found, before the remaining
      // lookups run.
      FormAddressBinding binding_addressForm = FormAddressBinding.bind(addressForm);

      id = R.id.addressList;
      LinearLayout addressList = ViewBindings.findChildViewById(rootView, id);
      if (addressList == null) {
        break missingId;
      }

      id = R.id.bopisText;
      TextView bopisText = ViewBindings.findChildViewById(rootView, id);
      if (bopisText == null) {
        break missingId;
      }

      id = R.id.giftMessageInput;
      FormMultilineTextField giftMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (giftMessageInput == null) {
        break missingId;
      }

      id = R.id.giftMessageView;
      LinearLayout giftMessageView = ViewBindings.findChildViewById(rootView, id);
      if (giftMessageView == null) {
        break missingId;
      }

      id = R.id.giftRadioGroup;
      RadioGroup giftRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (giftRadioGroup == null) {
        break missingId;
      }

      id = R.id.noRadioButton;
      RadioButton noRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (noRadioButton == null) {
        break missingId;
      }

      id = R.id.pickupInStoreList;
      LinearLayout pickupInStoreList = ViewBindings.findChildViewById(rootView, id);
      if (pickupInStoreList == null) {
        break missingId;
      }

      id = R.id.shipToHomeContainer;
      LinearLayout shipToHomeContainer = ViewBindings.findChildViewById(rootView, id);
      if (shipToHomeContainer == null) {
        break missingId;
      }

      id = R.id.shipToHomeList;
      LinearLayout shipToHomeList = ViewBindings.findChildViewById(rootView, id);
      if (shipToHomeList == null) {
        break missingId;
      }

      // The root is taken as the shipping view without any id lookup; a root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout shipping = (LinearLayout) rootView;

      id = R.id.shippingPromoMessage;
      TextView shippingPromoMessage = ViewBindings.findChildViewById(rootView, id);
      if (shippingPromoMessage == null) {
        break missingId;
      }

      id = R.id.yesRadioButton;
      RadioButton yesRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (yesRadioButton == null) {
        break missingId;
      }

      // Reached only when all twelve id lookups succeeded.
      return new FragmentCheckoutShippingBinding((LinearLayout) rootView, binding_addressForm,
          addressList, bopisText, giftMessageInput, giftMessageView, giftRadioGroup, noRadioButton,
          pickupInStoreList, shipToHomeContainer, shipToHomeList, shipping, shippingPromoMessage,
          yesRadioButton);
    }
    // Only reached through a break: for example, if bopisText is absent, the first two lookups
    // pass, id is left as R.id.bopisText, and the message ends with that view's resource name.
    // Lookups stop at the first gap, so only one missing view is reported even if several are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
