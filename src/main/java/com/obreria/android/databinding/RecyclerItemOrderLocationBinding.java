/*
 * Inflates the recycler_item_order_location layout, or wraps a view built from it, and returns an
 * object whose final fields point at seven TextViews and one nested LinearLayout under a
 * LinearLayout root. Both inflate overloads pass through bind, which is the only caller of the
 * private constructor. Bind checks all eight ids before building anything, so no instance holds a
 * null view. The fields are set once, so a caller reads the same views for the object's whole
 * life.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class RecyclerItemOrderLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewAddressLabel;

  @NonNull
  public final TextView textViewAddressText;

  @NonNull
  public final TextView textViewPickupLabel;

  @NonNull
  public final TextView textViewPickupText;

  @NonNull
  public final TextView textViewShipping;

  @NonNull
  public final TextView textViewTrackThisShipment;

  @NonNull
  public final TextView textViewTrackingNumber;

  /**
   * Unlike the other fields, this is a LinearLayout container, found by id among the root's
   * descendants and distinct from rootView itself.
   */
  @NonNull
  public final LinearLayout trackingLayout;

  private RecyclerItemOrderLocationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewAddressLabel, @NonNull TextView textViewAddressText,
      @NonNull TextView textViewPickupLabel, @NonNull TextView textViewPickupText,
      @NonNull TextView textViewShipping, @NonNull TextView textViewTrackThisShipment,
      @NonNull TextView textViewTrackingNumber, @NonNull LinearLayout trackingLayout) {
    this.rootView = rootView;
    this.textViewAddressLabel = textViewAddressLabel;
    this.textViewAddressText = textViewAddressText;
    this.textViewPickupLabel = textViewPickupLabel;
    this.textViewPickupText = textViewPickupText;
    this.textViewShipping = textViewShipping;
    this.textViewTrackThisShipment = textViewTrackThisShipment;
    this.textViewTrackingNumber = textViewTrackingNumber;
    this.trackingLayout = trackingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returning LinearLayout rather than View lets callers use the root's linear-layout methods
    // without a cast.
    return rootView;
  }

  @NonNull
  public static RecyclerItemOrderLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build layout params for the root, so its XML layout_
    // attributes are not applied until a container assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemOrderLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over for layout params, but attaching is left to the addView below;
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_item_order_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemOrderLocationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order and the first failure leaves the block. If textViewAddressLabel
    // and trackingLayout are both absent, only textViewAddressLabel is reported.
    missingId: {
      id = R.id.textViewAddressLabel;
      TextView textViewAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressLabel == null) {
        break missingId;
      }

      id = R.id.textViewAddressText;
      TextView textViewAddressText = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressText == null) {
        break missingId;
      }

      id = R.id.textViewPickupLabel;
      TextView textViewPickupLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPickupLabel == null) {
        break missingId;
      }

      id = R.id.textViewPickupText;
      TextView textViewPickupText = ViewBindings.findChildViewById(rootView, id);
      if (textViewPickupText == null) {
        break missingId;
      }

      id = R.id.textViewShipping;
      TextView textViewShipping = ViewBindings.findChildViewById(rootView, id);
      if (textViewShipping == null) {
        break missingId;
      }

      id = R.id.textViewTrackThisShipment;
      TextView textViewTrackThisShipment = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrackThisShipment == null) {
        break missingId;
      }

      id = R.id.textViewTrackingNumber;
      TextView textViewTrackingNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrackingNumber == null) {
        break missingId;
      }

      id = R.id.trackingLayout;
      LinearLayout trackingLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackingLayout == null) {
        break missingId;
      }

      // This line is reached only after all eight views were found. The cast requires the layout
      // root to be a LinearLayout, or ClassCastException is thrown.
      return new RecyclerItemOrderLocationBinding((LinearLayout) rootView, textViewAddressLabel,
          textViewAddressText, textViewPickupLabel, textViewPickupText, textViewShipping,
          textViewTrackThisShipment, textViewTrackingNumber, trackingLayout);
    }
    // getResourceName turns the int id into its package-qualified name, so a missing
    // textViewShipping gives a message ending in id/textViewShipping rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
