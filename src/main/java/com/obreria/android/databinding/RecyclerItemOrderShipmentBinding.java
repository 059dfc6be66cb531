/*
 * Inflates the recycler_item_order_shipment layout, or wraps a view built from it, and returns an
 * object holding its LinearLayout root and two TextViews found by id. Both inflate overloads end
 * in bind, the only caller of the private constructor, so an instance exists only when both views
 * were found. Otherwise bind throws a NullPointerException naming the missing id.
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

public final class RecyclerItemOrderShipmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the other field, this name has no textView prefix; it is looked up under
   * R.id.quantityShippedLabel.
   */
  @NonNull
  public final TextView quantityShippedLabel;

  @NonNull
  public final TextView textViewQuantityShipped;

  private RecyclerItemOrderShipmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView quantityShippedLabel, @NonNull TextView textViewQuantityShipped) {
    this.rootView = rootView;
    this.quantityShippedLabel = quantityShippedLabel;
    this.textViewQuantityShipped = textViewQuantityShipped;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemOrderShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemOrderShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays false in the inflate call and is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_item_order_shipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemOrderShipmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.quantityShippedLabel;
      TextView quantityShippedLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantityShippedLabel == null) {
        break missingId;
      }

      id = R.id.textViewQuantityShipped;
      TextView textViewQuantityShipped = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuantityShipped == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown instead of the missing-view error.
      return new RecyclerItemOrderShipmentBinding((LinearLayout) rootView, quantityShippedLabel,
          textViewQuantityShipped);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
