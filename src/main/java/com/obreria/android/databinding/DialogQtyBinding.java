/*
 * Gives typed access to the seven views of the dialog_qty layout under a LinearLayout root. The
 * views are two buttons, a RecyclerView, a title, and a group of three views for the over-max
 * case: a container, a label and a FormTextField input. inflate builds the tree and passes it to
 * bind, which finds each child by id in a fixed order. bind returns a binding only when all seven
 * exist; otherwise it throws, naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FormTextField;

public final class DialogQtyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDone;

  /**
   * FormTextField is one of the app's own view classes; the element with this id must be one, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FormTextField formTextFieldOverMax;

  /**
   * linearLayoutOverMax, textViewOverMax and formTextFieldOverMax are each required. If any one is
   * left out of the layout, bind throws even though the rest exist.
   */
  @NonNull
  public final LinearLayout linearLayoutOverMax;

  @NonNull
  public final Button qtyDoneButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewOverMax;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private; only bind calls it, once every child has been found non-null.
   */
  private DialogQtyBinding(@NonNull LinearLayout rootView, @NonNull Button buttonDone,
      @NonNull FormTextField formTextFieldOverMax, @NonNull LinearLayout linearLayoutOverMax,
      @NonNull Button qtyDoneButton, @NonNull RecyclerView recyclerView,
      @NonNull TextView textViewOverMax, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.formTextFieldOverMax = formTextFieldOverMax;
    this.linearLayoutOverMax = linearLayoutOverMax;
    this.qtyDoneButton = qtyDoneButton;
    this.recyclerView = recyclerView;
    this.textViewOverMax = textViewOverMax;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQtyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is called without a check.
   */
  @NonNull
  public static DialogQtyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, but attach is false so the root is returned
    // and added by hand below.
    View root = inflater.inflate(R.layout.dialog_qty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQtyBinding bind(@NonNull View rootView) {
    // On the first missing view, id still holds its resource id for the error message.
    int id;
    // Each failed lookup breaks to the throw below, skipping the return, so a partially found set
    // never becomes a binding.
    missingId: {
      id = R.id.buttonDone;
      Button buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.formTextFieldOverMax;
      FormTextField formTextFieldOverMax = ViewBindings.findChildViewById(rootView, id);
      if (formTextFieldOverMax == null) {
        break missingId;
      }

      id = R.id.linearLayoutOverMax;
      LinearLayout linearLayoutOverMax = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOverMax == null) {
        break missingId;
      }

      id = R.id.qtyDoneButton;
      Button qtyDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (qtyDoneButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textViewOverMax;
      TextView textViewOverMax = ViewBindings.findChildViewById(rootView, id);
      if (textViewOverMax == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout at the top of the layout, or a ClassCastException is
      // thrown here.
      return new DialogQtyBinding((LinearLayout) rootView, buttonDone, formTextFieldOverMax,
          linearLayoutOverMax, qtyDoneButton, recyclerView, textViewOverMax, textViewTitle);
    }
    // Example: if only textViewTitle is missing, the six lookups before it succeed, id ends as
    // R.id.textViewTitle, and the message names it in package:id/textViewTitle form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
