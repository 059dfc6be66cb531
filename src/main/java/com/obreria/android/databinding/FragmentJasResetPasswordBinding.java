/*
 * Binds the password reset layout R.layout.fragment_jas_reset_password to typed fields. inflate
 * creates the tree and gives its root to bind, which finds a submit button, an email FormTextField
 * and two TextViews by id. Only when all four are found does bind call the private constructor, so
 * a returned binding never holds a null field; otherwise it throws a NullPointerException naming
 * the first missing id. The root is cast to RelativeLayout.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;

public final class FragmentJasResetPasswordBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FancyButton buttonSubmit;

  public final FormTextField editTextEmail;

  public final TextView textView17;

  public final TextView textViewBackToLogIn;

  private FragmentJasResetPasswordBinding(RelativeLayout rootView,
      FancyButton buttonSubmit,
      FormTextField editTextEmail,
      TextView textView17,
      TextView textViewBackToLogIn) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.editTextEmail = editTextEmail;
    this.textView17 = textView17;
    this.textViewBackToLogIn = textViewBackToLogIn;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentJasResetPasswordBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentJasResetPasswordBinding inflate(
      LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is added to parent by hand after inflating without attach, so the returned binding
    // wraps the layout root; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_jas_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentJasResetPasswordBinding bind(View rootView) {
    int id;
    // Lookups run in this order, so with both textView17 and textViewBackToLogIn missing, only
    // textView17 is reported.
    missingId: {
      id = R.id.buttonSubmit;
      FancyButton buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      FormTextField editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textViewBackToLogIn;
      TextView textViewBackToLogIn = ViewBindings.findChildViewById(rootView, id);
      if (textViewBackToLogIn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentJasResetPasswordBinding((RelativeLayout) rootView, buttonSubmit,
          editTextEmail, textView17, textViewBackToLogIn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
