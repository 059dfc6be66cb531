/*
 * Binds a LinearLayout-rooted address row with two label and value text pairs and a view named
 * sperationview. inflate builds the tree and hands it to bind. bind finds the five children in
 * order and returns the object only if none is missing, otherwise it throws with that child's
 * resource name.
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

public final class RecyclerItemShippingaddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so whatever widget carries this id passes the type check, and only its
   * absence makes bind fail.
   */
  @NonNull
  public final View sperationview;

  @NonNull
  public final TextView textViewAddressLabel;

  @NonNull
  public final TextView textViewAddressText;

  @NonNull
  public final TextView textViewPickupLabel;

  @NonNull
  public final TextView textViewPickupText;

  /**
   * Private; bind is the only caller, and only after all five lookups have succeeded.
   */
  private RecyclerItemShippingaddressBinding(@NonNull LinearLayout rootView,
      @NonNull View sperationview, @NonNull TextView textViewAddressLabel,
      @NonNull TextView textViewAddressText, @NonNull TextView textViewPickupLabel,
      @NonNull TextView textViewPickupText) {
    this.rootView = rootView;
    this.sperationview = sperationview;
    this.textViewAddressLabel = textViewAddressLabel;
    this.textViewAddressText = textViewAddressText;
    this.textViewPickupLabel = textViewPickupLabel;
    this.textViewPickupText = textViewPickupText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemShippingaddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so the returned view is the row, which bind needs as its root.
   * addView then attaches it when asked, and a null parent with attachToParent set throws
   * NullPointerException.
   */
  @NonNull
  public static RecyclerItemShippingaddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_shippingaddress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is assigned before its lookup, so when several children are missing, the one checked
   * first, such as textViewAddressLabel before textViewPickupText, is the one reported.
   */
  @NonNull
  public static RecyclerItemShippingaddressBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.sperationview;
      View sperationview = ViewBindings.findChildViewById(rootView, id);
      if (sperationview == null) {
        break missingId;
      }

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

      // The root is cast here, after the child lookups; a non-LinearLayout root fails with
      // ClassCastException.
      return new RecyclerItemShippingaddressBinding((LinearLayout) rootView, sperationview,
          textViewAddressLabel, textViewAddressText, textViewPickupLabel, textViewPickupText);
    }
    // Reached only by a break; the id of the missing child becomes a name such as
    // com.obreria.android:id/textViewPickupText in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
