/*
 * Binds a sign-up layout: a LinearLayout root with a body TextView, a FormTextField and a
 * FancyButton. inflate creates the views and passes the root to bind. bind checks the three ids in
 * order and builds the binding only once each is found; a missing one ends in a
 * NullPointerException that names it.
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
 * A view binding implementation for `res/layout/narvar_all_sign_up_layout.xml`.
 */
public final class NarvarAllSignUpLayoutBinding implements ViewBinding{

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final FormTextField phoneFormField;

  @NonNull
  public final FancyButton signUpButton;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private NarvarAllSignUpLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView bodyText,
      @NonNull FormTextField phoneFormField, @NonNull FancyButton signUpButton) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.phoneFormField = phoneFormField;
    this.signUpButton = signUpButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NarvarAllSignUpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NarvarAllSignUpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At this point parent is used only for layout params; the view is added by hand below, so
    // attachToParent true with a null parent fails.
    View root = inflater.inflate(R.layout.narvar_all_sign_up_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NarvarAllSignUpLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      // The three lookups run in a fixed order; with bodyText present and both others missing, the
      // message names phoneFormField.
      id = R.id.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.phoneFormField;
      FormTextField phoneFormField = ViewBindings.findChildViewById(rootView, id);
      if (phoneFormField == null) {
        break missingId;
      }

      id = R.id.signUpButton;
      FancyButton signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException for any other root type.
      return new NarvarAllSignUpLayoutBinding((LinearLayout) rootView, bodyText, phoneFormField,
          signUpButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
