/*
 * Binds the login form layout R.layout.fragment_jas_login to typed fields. inflate creates the
 * tree and passes its root to bind, which finds the submit button, the two FormTextField inputs,
 * the form container and three TextViews by id before building the binding through the private
 * constructor. A lookup that returns null stops bind with a NullPointerException naming that id,
 * so a returned binding has no null fields. The root must be a RelativeLayout, the type getRoot
 * returns.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;

public final class FragmentJasLoginBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Each public field is final and set once in the constructor from the lookups in bind.
   */
  public final FancyButton buttonSubmit;

  public final FormTextField editTextEmail;

  public final FormTextField editTextPassword;

  public final LinearLayout linearLayoutForm;

  public final TextView textViewCreateAnAccount;

  public final TextView textViewResetPassword;

  public final TextView textViewSignInWithEmail;

  private FragmentJasLoginBinding(RelativeLayout rootView,
      FancyButton buttonSubmit,
      FormTextField editTextEmail,
      FormTextField editTextPassword,
      LinearLayout linearLayoutForm,
      TextView textViewCreateAnAccount,
      TextView textViewResetPassword,
      TextView textViewSignInWithEmail) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.editTextEmail = editTextEmail;
    this.editTextPassword = editTextPassword;
    this.linearLayoutForm = linearLayoutForm;
    this.textViewCreateAnAccount = textViewCreateAnAccount;
    this.textViewResetPassword = textViewResetPassword;
    this.textViewSignInWithEmail = textViewSignInWithEmail;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentJasLoginBinding inflate(LayoutInflater inflater) {
    // With no parent there is no container to attach to, so the flag must be false here.
    return inflate(inflater, null, false);
  }

  public static FragmentJasLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflate with attach false and add the root manually, so the result stays the layout root;
    // with attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_jas_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentJasLoginBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup and breaks out on null, so the throw after the block
    // reports the first missing view in this order, from buttonSubmit through
    // textViewSignInWithEmail.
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

      id = R.id.editTextPassword;
      FormTextField editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.linearLayoutForm;
      LinearLayout linearLayoutForm = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutForm == null) {
        break missingId;
      }

      id = R.id.textViewCreateAnAccount;
      TextView textViewCreateAnAccount = ViewBindings.findChildViewById(rootView, id);
      if (textViewCreateAnAccount == null) {
        break missingId;
      }

      id = R.id.textViewResetPassword;
      TextView textViewResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (textViewResetPassword == null) {
        break missingId;
      }

      id = R.id.textViewSignInWithEmail;
      TextView textViewSignInWithEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewSignInWithEmail == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast fails with ClassCastException if
      // the layout's root is not a RelativeLayout.
      return new FragmentJasLoginBinding((RelativeLayout) rootView, buttonSubmit, editTextEmail,
          editTextPassword, linearLayoutForm, textViewCreateAnAccount, textViewResetPassword,
          textViewSignInWithEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
