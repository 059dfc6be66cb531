/*
 * Binds a multi-line text field, with label, hint, input, error text and error icon, from
 * R.layout.form_multiline_text_field. inflate inflates without attaching, optionally adds the
 * result to parent, and both overloads end in bind. bind looks up the five children by ID and
 * throws, naming the first that is absent.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FormMultilineTextFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView erroricon;

  @NonNull
  public final TextView fieldError;

  @NonNull
  public final TextView fieldHint;

  @NonNull
  public final EditText fieldInput;

  @NonNull
  public final TextView fieldLabel;

  private FormMultilineTextFieldBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView erroricon, @NonNull TextView fieldError, @NonNull TextView fieldHint,
      @NonNull EditText fieldInput, @NonNull TextView fieldLabel) {
    this.rootView = rootView;
    this.erroricon = erroricon;
    this.fieldError = fieldError;
    this.fieldHint = fieldHint;
    this.fieldInput = fieldInput;
    this.fieldLabel = fieldLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormMultilineTextFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the result is a standalone view that the caller must add
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormMultilineTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here so addView below is the only attach path; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.form_multiline_text_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormMultilineTextFieldBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception after the block reports the first missing ID rather
    // than a later one.
    int id;
    missingId: {
      id = R.id.erroricon;
      ImageView erroricon = ViewBindings.findChildViewById(rootView, id);
      if (erroricon == null) {
        break missingId;
      }

      id = R.id.fieldError;
      TextView fieldError = ViewBindings.findChildViewById(rootView, id);
      if (fieldError == null) {
        break missingId;
      }

      id = R.id.fieldHint;
      TextView fieldHint = ViewBindings.findChildViewById(rootView, id);
      if (fieldHint == null) {
        break missingId;
      }

      id = R.id.fieldInput;
      // Typed as EditText, so a view with this ID of an unrelated class throws ClassCastException
      // here instead of taking the missing-ID path.
      EditText fieldInput = ViewBindings.findChildViewById(rootView, id);
      if (fieldInput == null) {
        break missingId;
      }

      id = R.id.fieldLabel;
      TextView fieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (fieldLabel == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a LinearLayout is only detected once all
      // five IDs are found.
      return new FormMultilineTextFieldBinding((LinearLayout) rootView, erroricon, fieldError,
          fieldHint, fieldInput, fieldLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
