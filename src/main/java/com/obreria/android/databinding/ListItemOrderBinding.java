/*
 * Binds an order list row: a LinearLayout with text views for the order date, number and total,
 * plus a top and a bottom border view. inflate creates the row and hands the root to bind. bind
 * looks up the five children by ID and either returns a binding that exposes them or throws,
 * naming the first one missing. ListItemOrderHeaderBinding covers the same three text IDs without
 * the two border views.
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

public final class ListItemOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewOrderDate;

  @NonNull
  public final TextView textViewOrderNumber;

  @NonNull
  public final TextView textViewOrderTotal;

  /**
   * A plain View with no text or image, so it is typed only as View.
   */
  @NonNull
  public final View viewBottomBorder;

  @NonNull
  public final View viewTopBorder;

  /**
   * Private; bind is the only caller, and it reaches this constructor only when all five children
   * were found.
   */
  private ListItemOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewOrderDate, @NonNull TextView textViewOrderNumber,
      @NonNull TextView textViewOrderTotal, @NonNull View viewBottomBorder,
      @NonNull View viewTopBorder) {
    this.rootView = rootView;
    this.textViewOrderDate = textViewOrderDate;
    this.textViewOrderNumber = textViewOrderNumber;
    this.textViewOrderTotal = textViewOrderTotal;
    this.viewBottomBorder = viewBottomBorder;
    this.viewTopBorder = viewTopBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row without a parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses the parent for layout params; attaching is a separate step. A true
    // attachToParent requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.list_item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemOrderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Date, number and total are checked before the two borders, so a row missing both the total
    // and a border reports textViewOrderTotal.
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

      // Bottom border is looked up before the top border; if only the top one is absent, the error
      // names viewTopBorder.
      id = R.id.viewBottomBorder;
      View viewBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomBorder == null) {
        break missingId;
      }

      id = R.id.viewTopBorder;
      View viewTopBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBorder == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every lookup succeeds, so a wrong root type surfaces
      // as a ClassCastException rather than a missing-ID error.
      return new ListItemOrderBinding((LinearLayout) rootView, textViewOrderDate, textViewOrderNumber,
          textViewOrderTotal, viewBottomBorder, viewTopBorder);
    }
    // id is the ID whose lookup returned null; its full resource name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
