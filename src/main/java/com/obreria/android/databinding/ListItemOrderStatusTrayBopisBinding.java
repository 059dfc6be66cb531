/*
 * Binds the order status tray item, a LinearLayout with a status text view and a FrameLayout
 * content slot. The inflate overloads create the views and pass the root to bind. bind locates
 * both children by ID and returns a binding that holds them, or throws an exception naming the one
 * it could not find. getRoot returns the LinearLayout that holds the tray item.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class ListItemOrderStatusTrayBopisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout used as a container, so callers can place their own views inside it.
   */
  @NonNull
  public final FrameLayout frameLayoutContent;

  @NonNull
  public final TextView textViewOrderStatus;

  /**
   * Private; bind is the only caller and passes both children only after they have been found.
   */
  private ListItemOrderStatusTrayBopisBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameLayoutContent, @NonNull TextView textViewOrderStatus) {
    this.rootView = rootView;
    this.frameLayoutContent = frameLayoutContent;
    this.textViewOrderStatus = textViewOrderStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemOrderStatusTrayBopisBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemOrderStatusTrayBopisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent provides layout params even though the inflater does not attach. Attaching
    // then happens only through addView, which throws if parent is null and attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_item_order_status_tray_bopis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemOrderStatusTrayBopisBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The content frame is checked before the status text, so if both are missing the error
      // reports frameLayoutContent.
      id = R.id.frameLayoutContent;
      FrameLayout frameLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutContent == null) {
        break missingId;
      }

      id = R.id.textViewOrderStatus;
      TextView textViewOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ListItemOrderStatusTrayBopisBinding((LinearLayout) rootView, frameLayoutContent,
          textViewOrderStatus);
    }
    // id holds the failed ID and is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
