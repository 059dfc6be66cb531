/*
 * Binds a single-line text field, with label, hint, input, error text, error icon and help button,
 * that is inflated straight into a caller's container. Unlike the detached bindings beside it,
 * inflate adds the layout's views to parent and then binds parent itself, so getRoot returns that
 * container, typed as plain View. bind can also be called on any view that already contains these
 * six IDs.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FormTextFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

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

  @NonNull
  public final ImageView helpButton;

  private FormTextFieldBinding(@NonNull View rootView, @NonNull ImageView erroricon,
      @NonNull TextView fieldError, @NonNull TextView fieldHint, @NonNull EditText fieldInput,
      @NonNull TextView fieldLabel, @NonNull ImageView helpButton) {
    this.rootView = rootView;
    this.erroricon = erroricon;
    this.fieldError = fieldError;
    this.fieldHint = fieldHint;
    this.fieldInput = fieldInput;
    this.fieldLabel = fieldLabel;
    this.helpButton = helpButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FormTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Runtime guard for the non-null contract: without a parent the inflated views would have
    // nowhere to go and bind would have no container to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the layout's views land inside it; its
    // return value is not needed because the binding is built on parent.
    inflater.inflate(R.layout.form_text_field, parent);
    // Searching parent means the IDs are matched across all of its children; if parent already
    // held views with these IDs before this call, the lookups could return those instead of the
    // new ones.
    return bind(parent);
  }

  @NonNull
  public static FormTextFieldBinding bind(@NonNull View rootView) {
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
      EditText fieldInput = ViewBindings.findChildViewById(rootView, id);
      if (fieldInput == null) {
        break missingId;
      }

      id = R.id.fieldLabel;
      TextView fieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (fieldLabel == null) {
        break missingId;
      }

      id = R.id.helpButton;
      ImageView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      // rootView is passed uncast, so this binding never fails on the root's type, only on a
      // missing or mistyped child.
      return new FormTextFieldBinding(rootView, erroricon, fieldError, fieldHint, fieldInput,
          fieldLabel, helpButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
