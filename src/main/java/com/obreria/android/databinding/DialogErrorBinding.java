/*
 * Binds the four required TextViews of the dialog_error layout, rooted at a LinearLayout, to
 * public final fields. inflate builds the tree and passes its root to bind. bind checks
 * checkBackSoonTextView, errorBodyTextView, errorHeaderTextView and errorOkayButton in that order
 * and stops at the first absent one, so callers get either a complete binding or an exception.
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

public final class DialogErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkBackSoonTextView;

  @NonNull
  public final TextView errorBodyTextView;

  @NonNull
  public final TextView errorHeaderTextView;

  @NonNull
  public final TextView errorOkayButton;

  /**
   * Private; bind is the only caller, after all four lookups succeed.
   */
  private DialogErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkBackSoonTextView, @NonNull TextView errorBodyTextView,
      @NonNull TextView errorHeaderTextView, @NonNull TextView errorOkayButton) {
    this.rootView = rootView;
    this.checkBackSoonTextView = checkBackSoonTextView;
    this.errorBodyTextView = errorBodyTextView;
    this.errorHeaderTextView = errorHeaderTextView;
    this.errorOkayButton = errorOkayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent for layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout's root, not the parent; attaching happens
    // below.
    View root = inflater.inflate(R.layout.dialog_error, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErrorBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID.
    int id;
    missingId: {
      id = R.id.checkBackSoonTextView;
      // Searches the root's descendants, not the root itself.
      TextView checkBackSoonTextView = ViewBindings.findChildViewById(rootView, id);
      if (checkBackSoonTextView == null) {
        break missingId;
      }

      id = R.id.errorBodyTextView;
      TextView errorBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorBodyTextView == null) {
        break missingId;
      }

      id = R.id.errorHeaderTextView;
      TextView errorHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorHeaderTextView == null) {
        break missingId;
      }

      id = R.id.errorOkayButton;
      TextView errorOkayButton = ViewBindings.findChildViewById(rootView, id);
      if (errorOkayButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayout.
      return new DialogErrorBinding((LinearLayout) rootView, checkBackSoonTextView, errorBodyTextView,
          errorHeaderTextView, errorOkayButton);
    }
    // If only errorOkayButton is absent, id holds its ID and the message ends in
    // id/errorOkayButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
