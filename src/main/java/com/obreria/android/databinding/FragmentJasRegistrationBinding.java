/*
 * Binds the registration form layout R.layout.fragment_jas_registration to sixteen typed fields:
 * three consent check boxes, seven FormTextField inputs, the submit button, two LinearLayouts and
 * three TextViews. inflate builds the tree and passes the root to bind. bind looks up each view by
 * id in a fixed order and calls the private constructor only after all of them are found. A
 * missing view ends bind with a NullPointerException that names its resource, so no returned
 * binding holds a null field. The root is cast to ScrollView, which is what getRoot returns.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;

public final class FragmentJasRegistrationBinding implements ViewBinding {
  /**
   * Root of the whole form; getRoot returns it typed as ScrollView so callers can reach scroll
   * methods without a cast.
   */
  private final ScrollView rootView;

  /**
   * Fields are ordered by name, matching the constructor parameters and the lookup order in bind.
   */
  public final FancyButton buttonSubmit;

  public final CheckBox checkBoxEmail;

  public final CheckBox checkBoxSMS;

  public final CheckBox checkBoxTerms;

  public final FormTextField editTextConfirmPassword;

  public final FormTextField editTextEmail;

  public final FormTextField editTextFirstName;

  public final FormTextField editTextLastName;

  public final FormTextField editTextMobile;

  public final FormTextField editTextPassword;

  public final FormTextField editTextPhone;

  public final LinearLayout linearLayoutFooterRegistration;

  public final LinearLayout linearLayoutForm;

  public final TextView textViewLogIn;

  public final TextView textViewMobileLegal;

  public final TextView textViewSignUpUsing;

  /**
   * Private so that bind, which checks every view, is the only way to obtain an instance.
   */
  private FragmentJasRegistrationBinding(ScrollView rootView,
      FancyButton buttonSubmit,
      CheckBox checkBoxEmail, CheckBox checkBoxSMS,
      CheckBox checkBoxTerms,
      FormTextField editTextConfirmPassword,
      FormTextField editTextEmail,
      FormTextField editTextFirstName,
      FormTextField editTextLastName,
      FormTextField editTextMobile,
      FormTextField editTextPassword,
      FormTextField editTextPhone,
      LinearLayout linearLayoutFooterRegistration,
      LinearLayout linearLayoutForm,
      TextView textViewLogIn,
      TextView textViewMobileLegal,
      TextView textViewSignUpUsing) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.checkBoxEmail = checkBoxEmail;
    this.checkBoxSMS = checkBoxSMS;
    this.checkBoxTerms = checkBoxTerms;
    this.editTextConfirmPassword = editTextConfirmPassword;
    this.editTextEmail = editTextEmail;
    this.editTextFirstName = editTextFirstName;
    this.editTextLastName = editTextLastName;
    this.editTextMobile = editTextMobile;
    this.editTextPassword = editTextPassword;
    this.editTextPhone = editTextPhone;
    this.linearLayoutFooterRegistration = linearLayoutFooterRegistration;
    this.linearLayoutForm = linearLayoutForm;
    this.textViewLogIn = textViewLogIn;
    this.textViewMobileLegal = textViewMobileLegal;
    this.textViewSignUpUsing = textViewSignUpUsing;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentJasRegistrationBinding inflate(
      LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to build the root's layout
    // params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static FragmentJasRegistrationBinding inflate(
      LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflate without attaching, then add the root by hand; this way the method binds the layout
    // root, whereas attaching inside inflate would return the parent. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_jas_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentJasRegistrationBinding bind(View rootView) {
    // Set before every lookup so that, on a break out of the labeled block, it still holds the id
    // that failed.
    int id;
    missingId: {
      id = R.id.buttonSubmit;
      FancyButton buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      // Example: a layout with no checkBoxEmail passes the buttonSubmit check, sets id to
      // R.id.checkBoxEmail, gets null and breaks, so checkBoxSMS and the later views are never
      // searched.
      id = R.id.checkBoxEmail;
      CheckBox checkBoxEmail = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxEmail == null) {
        break missingId;
      }

      id = R.id.checkBoxSMS;
      CheckBox checkBoxSMS = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSMS == null) {
        break missingId;
      }

      id = R.id.checkBoxTerms;
      CheckBox checkBoxTerms = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxTerms == null) {
        break missingId;
      }

      id = R.id.editTextConfirmPassword;
      FormTextField editTextConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextConfirmPassword == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      FormTextField editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.editTextFirstName;
      FormTextField editTextFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editTextFirstName == null) {
        break missingId;
      }

      id = R.id.editTextLastName;
      FormTextField editTextLastName = ViewBindings.findChildViewById(rootView, id);
      if (editTextLastName == null) {
        break missingId;
      }

      id = R.id.editTextMobile;
      FormTextField editTextMobile = ViewBindings.findChildViewById(rootView, id);
      if (editTextMobile == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      FormTextField editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.editTextPhone;
      FormTextField editTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhone == null) {
        break missingId;
      }

      id = R.id.linearLayoutFooterRegistration;
      LinearLayout linearLayoutFooterRegistration = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFooterRegistration == null) {
        break missingId;
      }

      id = R.id.linearLayoutForm;
      LinearLayout linearLayoutForm = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutForm == null) {
        break missingId;
      }

      id = R.id.textViewLogIn;
      TextView textViewLogIn = ViewBindings.findChildViewById(rootView, id);
      if (textViewLogIn == null) {
        break missingId;
      }

      id = R.id.textViewMobileLegal;
      TextView textViewMobileLegal = ViewBindings.findChildViewById(rootView, id);
      if (textViewMobileLegal == null) {
        break missingId;
      }

      id = R.id.textViewSignUpUsing;
      TextView textViewSignUpUsing = ViewBindings.findChildViewById(rootView, id);
      if (textViewSignUpUsing == null) {
        break missingId;
      }

      // All sixteen lookups returned non-null views by this point; a root that is not a ScrollView
      // fails here with ClassCastException instead of the missing-id message.
      return new FragmentJasRegistrationBinding((ScrollView) rootView, buttonSubmit, checkBoxEmail,
          checkBoxSMS, checkBoxTerms, editTextConfirmPassword, editTextEmail, editTextFirstName,
          editTextLastName, editTextMobile, editTextPassword, editTextPhone,
          linearLayoutFooterRegistration, linearLayoutForm, textViewLogIn, textViewMobileLegal,
          textViewSignUpUsing);
    }
    // Turns the numeric id into its resource name, so the error message names the missing view in
    // readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
