/*
 * Binds the dialog_order_error layout, a LinearLayout root with three Buttons and two TextViews,
 * all of them required. inflate builds the tree and hands it to bind. bind resolves the five ids
 * in a fixed order and returns a binding only if each one is found; otherwise it throws with the
 * name of the first missing id. Fields keep the ids' exact spelling, including the capitalised
 * ViewOrderDetailsButton.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class DialogOrderErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This public field starts with a capital letter because the layout id does; code that refers to
   * it must use that exact spelling.
   */
  @NonNull
  public final Button ViewOrderDetailsButton;

  @NonNull
  public final Button homeButton;

  @NonNull
  public final TextView orderErrorTitle;

  @NonNull
  public final Button testErrorButton;

  @NonNull
  public final TextView textView6;

  private DialogOrderErrorBinding(@NonNull LinearLayout rootView,
      @NonNull Button ViewOrderDetailsButton, @NonNull Button homeButton,
      @NonNull TextView orderErrorTitle, @NonNull Button testErrorButton,
      @NonNull TextView textView6) {
    this.rootView = rootView;
    this.ViewOrderDetailsButton = ViewOrderDetailsButton;
    this.homeButton = homeButton;
    this.orderErrorTitle = orderErrorTitle;
    this.testErrorButton = testErrorButton;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params here; adding the root to it is done by the
    // explicit check below.
    View root = inflater.inflate(R.layout.dialog_order_error, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order matters for reporting: if homeButton and textView6 are both missing, id holds
    // R.id.homeButton when the break runs.
    missingId: {
      id = R.id.ViewOrderDetailsButton;
      Button ViewOrderDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (ViewOrderDetailsButton == null) {
        break missingId;
      }

      id = R.id.homeButton;
      Button homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.orderErrorTitle;
      TextView orderErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderErrorTitle == null) {
        break missingId;
      }

      id = R.id.testErrorButton;
      Button testErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (testErrorButton == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed, and the root must be a LinearLayout for the
      // cast to pass.
      return new DialogOrderErrorBinding((LinearLayout) rootView, ViewOrderDetailsButton, homeButton,
          orderErrorTitle, testErrorButton, textView6);
    }
    // Maps the id to its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
