/*
 * Holds typed references to the views of the order_status_tray_bopis_progressing layout: a
 * progress bar, an item summary, two inner LinearLayouts and three text views under a LinearLayout
 * root. Callers get an instance either from inflate, which builds the layout and hands its root to
 * bind, or from bind directly on a view that is already inflated. bind looks up each child by id
 * in a fixed order and fails on the first one it cannot find, so any constructed binding has every
 * field set, and all fields are final.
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

import com.obreria.android.custom.OrderItemSummary;
import com.obreria.android.R;
import com.obreria.android.custom.OrderStatusProgressBar;

public final class OrderStatusTrayBopisProgressingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OrderStatusProgressBar bopisProgressBar;

  @NonNull
  public final LinearLayout layoutCurbsidePickup;

  @NonNull
  public final LinearLayout layoutShipment;

  @NonNull
  public final OrderItemSummary orderItemSummary;

  @NonNull
  public final TextView textViewCurbsidePickup;

  @NonNull
  public final TextView textViewReadyText;

  @NonNull
  public final TextView textViewshipment;

  private OrderStatusTrayBopisProgressingBinding(@NonNull LinearLayout rootView,
      @NonNull OrderStatusProgressBar bopisProgressBar,
      @NonNull LinearLayout layoutCurbsidePickup, @NonNull LinearLayout layoutShipment,
      @NonNull OrderItemSummary orderItemSummary, @NonNull TextView textViewCurbsidePickup,
      @NonNull TextView textViewReadyText, @NonNull TextView textViewshipment) {
    this.rootView = rootView;
    this.bopisProgressBar = bopisProgressBar;
    this.layoutCurbsidePickup = layoutCurbsidePickup;
    this.layoutShipment = layoutShipment;
    this.orderItemSummary = orderItemSummary;
    this.textViewCurbsidePickup = textViewCurbsidePickup;
    this.textViewReadyText = textViewReadyText;
    this.textViewshipment = textViewshipment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderStatusTrayBopisProgressingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderStatusTrayBopisProgressingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // from the parent, while attaching is left to the next step; when attachToParent is true,
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.order_status_tray_bopis_progressing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderStatusTrayBopisProgressingBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bopisProgressBar;
      // findChildViewById searches below rootView and not rootView itself, so each id here must
      // belong to a descendant.
      OrderStatusProgressBar bopisProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bopisProgressBar == null) {
        break missingId;
      }

      id = R.id.layoutCurbsidePickup;
      LinearLayout layoutCurbsidePickup = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurbsidePickup == null) {
        break missingId;
      }

      id = R.id.layoutShipment;
      LinearLayout layoutShipment = ViewBindings.findChildViewById(rootView, id);
      if (layoutShipment == null) {
        break missingId;
      }

      id = R.id.orderItemSummary;
      OrderItemSummary orderItemSummary = ViewBindings.findChildViewById(rootView, id);
      if (orderItemSummary == null) {
        break missingId;
      }

      id = R.id.textViewCurbsidePickup;
      TextView textViewCurbsidePickup = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurbsidePickup == null) {
        break missingId;
      }

      id = R.id.textViewReadyText;
      TextView textViewReadyText = ViewBindings.findChildViewById(rootView, id);
      if (textViewReadyText == null) {
        break missingId;
      }

      id = R.id.textViewshipment;
      TextView textViewshipment = ViewBindings.findChildViewById(rootView, id);
      if (textViewshipment == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type raises a
      // ClassCastException here instead of the missing-view error.
      return new OrderStatusTrayBopisProgressingBinding((LinearLayout) rootView, bopisProgressBar,
          layoutCurbsidePickup, layoutShipment, orderItemSummary, textViewCurbsidePickup,
          textViewReadyText, textViewshipment);
    }
    // getResourceName turns the id into its package:type/name form, so a missing textViewReadyText
    // yields a message ending in id/textViewReadyText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
