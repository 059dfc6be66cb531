/*
 * Binds an account layout with a LinearLayout root and collects eight child views: two nested
 * LinearLayouts, a FormTextField, two TextViews and three FancyButtons. inflate builds the tree
 * and passes it to bind. bind resolves each id under the root in declaration order and builds the
 * binding only when all eight are present. Callers then reach the views through the public final
 * fields, which never change after construction.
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
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;

/**
 * A view binding implementation for `res/layout/narvar_account_layout.xml`.
 */
public final class NarvarAccountLayoutBinding implements ViewBinding{

  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the view with this id must be a TextView or a subclass; otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final FancyButton changeButton;

  @NonNull
  public final LinearLayout normalLayout;

  @NonNull
  public final FormTextField phoneFormField;

  @NonNull
  public final TextView phoneTextView;

  @NonNull
  public final FancyButton saveButton;

  @NonNull
  public final FancyButton unsubButton;

  @NonNull
  public final LinearLayout updateLayout;

  private NarvarAccountLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull FancyButton changeButton,
      @NonNull LinearLayout normalLayout, @NonNull FormTextField phoneFormField,
      @NonNull TextView phoneTextView, @NonNull FancyButton saveButton,
      @NonNull FancyButton unsubButton, @NonNull LinearLayout updateLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.changeButton = changeButton;
    this.normalLayout = normalLayout;
    this.phoneFormField = phoneFormField;
    this.phoneTextView = phoneTextView;
    this.saveButton = saveButton;
    this.unsubButton = unsubButton;
    this.updateLayout = updateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NarvarAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NarvarAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater derive layout params from parent
    // without adding the view; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.narvar_account_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NarvarAccountLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      // This order decides which id is reported: with cancelButton present but changeButton and
      // saveButton missing, the message names changeButton, and later ids are not checked.
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.changeButton;
      FancyButton changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      id = R.id.normalLayout;
      LinearLayout normalLayout = ViewBindings.findChildViewById(rootView, id);
      if (normalLayout == null) {
        break missingId;
      }

      id = R.id.phoneFormField;
      FormTextField phoneFormField = ViewBindings.findChildViewById(rootView, id);
      if (phoneFormField == null) {
        break missingId;
      }

      id = R.id.phoneTextView;
      TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      FancyButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.unsubButton;
      FancyButton unsubButton = ViewBindings.findChildViewById(rootView, id);
      if (unsubButton == null) {
        break missingId;
      }

      id = R.id.updateLayout;
      LinearLayout updateLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateLayout == null) {
        break missingId;
      }

      // Reaching this line means all eight lookups returned non-null; the cast still throws
      // ClassCastException if the root is not a LinearLayout.
      return new NarvarAccountLayoutBinding((LinearLayout) rootView, cancelButton, changeButton,
          normalLayout, phoneFormField, phoneTextView, saveButton, unsubButton, updateLayout);
    }
    // Turns the integer id into a readable name such as "<package>:id/unsubButton" for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
