/*
 * Wraps the item_cell_shipping layout, whose root is a LinearLayout, with typed references to
 * three text views, a radio button and a nested LinearLayout. Callers either inflate the resource
 * through inflate, which then calls bind, or call bind on an existing tree. bind searches for each
 * child in field order and builds the binding only after all five are found. Otherwise it throws a
 * NullPointerException that names the first absent id.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class ItemCellShippingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailTextShipping;

  @NonNull
  public final TextView nameTextShipping;

  @NonNull
  public final TextView priceTextShipping;

  @NonNull
  public final RadioButton radioButtonShipping;

  @NonNull
  public final LinearLayout textLayoutStanadard;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ItemCellShippingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailTextShipping, @NonNull TextView nameTextShipping,
      @NonNull TextView priceTextShipping, @NonNull RadioButton radioButtonShipping,
      @NonNull LinearLayout textLayoutStanadard) {
    this.rootView = rootView;
    this.detailTextShipping = detailTextShipping;
    this.nameTextShipping = nameTextShipping;
    this.priceTextShipping = priceTextShipping;
    this.radioButtonShipping = radioButtonShipping;
    this.textLayoutStanadard = textLayoutStanadard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCellShippingBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from any container, so the caller must
    // add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCellShippingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false, so the inflater uses parent only for
    // layout params. Attaching happens next and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_cell_shipping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCellShippingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.detailTextShipping;
      TextView detailTextShipping = ViewBindings.findChildViewById(rootView, id);
      if (detailTextShipping == null) {
        break missingId;
      }

      id = R.id.nameTextShipping;
      TextView nameTextShipping = ViewBindings.findChildViewById(rootView, id);
      if (nameTextShipping == null) {
        break missingId;
      }

      id = R.id.priceTextShipping;
      TextView priceTextShipping = ViewBindings.findChildViewById(rootView, id);
      if (priceTextShipping == null) {
        break missingId;
      }

      id = R.id.radioButtonShipping;
      RadioButton radioButtonShipping = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonShipping == null) {
        break missingId;
      }

      id = R.id.textLayoutStanadard;
      LinearLayout textLayoutStanadard = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutStanadard == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here, even though every child was found.
      return new ItemCellShippingBinding((LinearLayout) rootView, detailTextShipping,
          nameTextShipping, priceTextShipping, radioButtonShipping, textLayoutStanadard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
