/*
 * Gives typed access to the six views of the dialog_select_shippingmethod layout under a
 * LinearLayout root: a header container with its text, a cancel control, a checkout button in a
 * frame, and an inner LinearLayout. inflate builds the tree and passes it to bind. bind finds each
 * child by id in a fixed order and either returns a fully set binding or throws, naming the first
 * id not found.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class DialogSelectShippingmethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a TextView, not a Button, so only TextView methods are available on it without a
   * cast.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final Button checkoutButtonBag;

  @NonNull
  public final FrameLayout checkoutLayoutShipping;

  @NonNull
  public final RelativeLayout conatinerHeader;

  @NonNull
  public final TextView headerText;

  /**
   * Whatever its name suggests, this is bound as a LinearLayout, and the layout element must be
   * one or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout relativeStandard;

  /**
   * Private; bind is the only caller and passes only views it has checked against null.
   */
  private DialogSelectShippingmethodBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull Button checkoutButtonBag,
      @NonNull FrameLayout checkoutLayoutShipping, @NonNull RelativeLayout conatinerHeader,
      @NonNull TextView headerText, @NonNull LinearLayout relativeStandard) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.checkoutButtonBag = checkoutButtonBag;
    this.checkoutLayoutShipping = checkoutLayoutShipping;
    this.conatinerHeader = conatinerHeader;
    this.headerText = headerText;
    this.relativeStandard = relativeStandard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectShippingmethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since addView is called on it directly.
   */
  @NonNull
  public static DialogSelectShippingmethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root itself while still taking layout
    // params from parent; attaching happens by hand below.
    View root = inflater.inflate(R.layout.dialog_select_shippingmethod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectShippingmethodBinding bind(@NonNull View rootView) {
    // On the first missing view, id still holds its resource id for the error message.
    int id;
    // A failed lookup breaks to the throw with id still naming that view. Only when all six
    // succeed is the return reached.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.checkoutButtonBag;
      Button checkoutButtonBag = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButtonBag == null) {
        break missingId;
      }

      id = R.id.checkoutLayoutShipping;
      FrameLayout checkoutLayoutShipping = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLayoutShipping == null) {
        break missingId;
      }

      id = R.id.conatinerHeader;
      RelativeLayout conatinerHeader = ViewBindings.findChildViewById(rootView, id);
      if (conatinerHeader == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.relativeStandard;
      LinearLayout relativeStandard = ViewBindings.findChildViewById(rootView, id);
      if (relativeStandard == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a LinearLayout, or this throws
      // ClassCastException.
      return new DialogSelectShippingmethodBinding((LinearLayout) rootView, cancelButton,
          checkoutButtonBag, checkoutLayoutShipping, conatinerHeader, headerText, relativeStandard);
    }
    // Example: if conatinerHeader is missing, the three lookups before it succeed and the message
    // ends in package:id/conatinerHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
