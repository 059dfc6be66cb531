/*
 * Binds the order header row, a LinearLayout with text views for the order date, number and total.
 * It uses the same three IDs as ListItemOrderBinding but has no border views. inflate passes the
 * new root to bind, which checks the three text views in order. bind returns a binding when all
 * three exist and otherwise throws an exception naming the first one missing.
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

public final class ListItemOrderHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewOrderDate;

  @NonNull
  public final TextView textViewOrderNumber;

  @NonNull
  public final TextView textViewOrderTotal;

  /**
   * bind calls this only after all three lookups succeed, so the text fields are non-null for the
   * binding's life.
   */
  private ListItemOrderHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewOrderDate, @NonNull TextView textViewOrderNumber,
      @NonNull TextView textViewOrderTotal) {
    this.rootView = rootView;
    this.textViewOrderDate = textViewOrderDate;
    this.textViewOrderNumber = textViewOrderNumber;
    this.textViewOrderTotal = textViewOrderTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemOrderHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root with no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemOrderHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView, not by the inflater, so layout params still come from a
    // non-null parent. attachToParent set to true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.list_item_order_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemOrderHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Order of checks: date, then number, then total. If number and total are both missing, the
    // error names textViewOrderNumber.
    missingId: {
      id = R.id.textViewOrderDate;
      TextView textViewOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderDate == null) {
        break missingId;
      }

      id = R.id.textViewOrderNumber;
      TextView textViewOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderNumber == null) {
        break missingId;
      }

      id = R.id.textViewOrderTotal;
      TextView textViewOrderTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderTotal == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw a ClassCastException.
      return new ListItemOrderHeaderBinding((LinearLayout) rootView, textViewOrderDate,
          textViewOrderNumber, textViewOrderTotal);
    }
    // The ID still in id is the failed one; its full resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
