/*
 * Gives typed access to the four views of the dialog_pre_cut layout under a LinearLayout root: two
 * buttons, a RecyclerView and a title TextView. inflate builds the tree and hands it to bind. bind
 * finds each child by id in order and either returns a binding with every field set or throws,
 * naming the first id not found.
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

public final class DialogPreCutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final Button qtyDoneButton;

  /**
   * Bound without an adapter; nothing in this class fills the list.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so instances come only from bind after its null checks.
   */
  private DialogPreCutBinding(@NonNull LinearLayout rootView, @NonNull Button buttonDone,
      @NonNull Button qtyDoneButton, @NonNull RecyclerView recyclerView,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.qtyDoneButton = qtyDoneButton;
    this.recyclerView = recyclerView;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPreCutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must not be null, since addView is called on it.
   */
  @NonNull
  public static DialogPreCutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach false lets the root take layout params from it, while the root
    // itself, not the parent, is returned.
    View root = inflater.inflate(R.layout.dialog_pre_cut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPreCutBinding bind(@NonNull View rootView) {
    // On the first missing view, id still holds its resource id for the error message.
    int id;
    // A missing view breaks to the throw below with id naming it; only a full set of four views
    // reaches the return.
    missingId: {
      id = R.id.buttonDone;
      Button buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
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

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout, or it throws
      // ClassCastException.
      return new DialogPreCutBinding((LinearLayout) rootView, buttonDone, qtyDoneButton,
          recyclerView, textViewTitle);
    }
    // Example: if qtyDoneButton is missing, buttonDone is found first, then id is
    // R.id.qtyDoneButton and the message names it as package:id/qtyDoneButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
