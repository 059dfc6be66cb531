/*
 * Holds typed references to every required view of the healthcare enrollment layout, whose root is
 * a ScrollView. Callers get an instance from inflate, which builds the view tree and passes it to
 * bind, or by calling bind on a tree that already exists. Only bind reaches the private
 * constructor. bind looks up each required child by id in a fixed order and stops at the first one
 * absent, so every public field is non-null once an instance exists. The fields are final, so
 * later changes to the tree are not reflected in them.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;

public final class FragmentLoyaltyProgramsEnrollHealthcareBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind casts whatever view it receives to
   * ScrollView, so a root of another class fails with ClassCastException before any instance is
   * built.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FormTextField cityInput;

  @NonNull
  public final TextView confirmationText;

  @NonNull
  public final FormTextField emailInput;

  @NonNull
  public final FormTextField firstnameInput;

  @NonNull
  public final FormTextField lastnameInput;

  @NonNull
  public final ImageView loyaltyProgramImage;

  @NonNull
  public final FormDropDownField monthDropDown;

  @NonNull
  public final FormDropDownField occupationDropdown;

  @NonNull
  public final FormTextField phoneInput;

  /**
   * Always the same object as rootView. bind fills it by casting the root, not by searching the
   * children, so it equals getRoot().
   */
  @NonNull
  public final ScrollView scrollViewProject;

  @NonNull
  public final FormTextField stateInput;

  @NonNull
  public final FormTextField streetInput;

  @NonNull
  public final FancyButton submitButton;

  @NonNull
  public final FormTextField zipInput;

  private FragmentLoyaltyProgramsEnrollHealthcareBinding(@NonNull ScrollView rootView,
      @NonNull FormTextField cityInput, @NonNull TextView confirmationText,
      @NonNull FormTextField emailInput, @NonNull FormTextField firstnameInput,
      @NonNull FormTextField lastnameInput, @NonNull ImageView loyaltyProgramImage,
      @NonNull FormDropDownField monthDropDown, @NonNull FormDropDownField occupationDropdown,
      @NonNull FormTextField phoneInput, @NonNull ScrollView scrollViewProject,
      @NonNull FormTextField stateInput, @NonNull FormTextField streetInput,
      @NonNull FancyButton submitButton, @NonNull FormTextField zipInput) {
    this.rootView = rootView;
    this.cityInput = cityInput;
    this.confirmationText = confirmationText;
    this.emailInput = emailInput;
    this.firstnameInput = firstnameInput;
    this.lastnameInput = lastnameInput;
    this.loyaltyProgramImage = loyaltyProgramImage;
    this.monthDropDown = monthDropDown;
    this.occupationDropdown = occupationDropdown;
    this.phoneInput = phoneInput;
    this.scrollViewProject = scrollViewProject;
    this.stateInput = stateInput;
    this.streetInput = streetInput;
    this.submitButton = submitButton;
    this.zipInput = zipInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyProgramsEnrollHealthcareBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyProgramsEnrollHealthcareBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when the caller asked to attach. LayoutInflater would
    // otherwise return the parent rather than the inflated view. The parent is still used to build
    // the root's layout params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_loyalty_programs_enroll_healthcare, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoyaltyProgramsEnrollHealthcareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cityInput;
      // findChildViewById searches the descendants of rootView. The result is cast to the declared
      // type on assignment, so a view with this id but of another class throws ClassCastException
      // instead of breaking out.
      FormTextField cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.confirmationText;
      TextView confirmationText = ViewBindings.findChildViewById(rootView, id);
      if (confirmationText == null) {
        break missingId;
      }

      id = R.id.emailInput;
      FormTextField emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.firstnameInput;
      FormTextField firstnameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstnameInput == null) {
        break missingId;
      }

      id = R.id.lastnameInput;
      FormTextField lastnameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastnameInput == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramImage;
      ImageView loyaltyProgramImage = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramImage == null) {
        break missingId;
      }

      id = R.id.monthDropDown;
      FormDropDownField monthDropDown = ViewBindings.findChildViewById(rootView, id);
      if (monthDropDown == null) {
        break missingId;
      }

      id = R.id.occupationDropdown;
      FormDropDownField occupationDropdown = ViewBindings.findChildViewById(rootView, id);
      if (occupationDropdown == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      FormTextField phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      // This step does no lookup and leaves id unchanged. Since the root itself fills this field,
      // it can never be the view reported as missing.
      ScrollView scrollViewProject = (ScrollView) rootView;

      id = R.id.stateInput;
      FormTextField stateInput = ViewBindings.findChildViewById(rootView, id);
      if (stateInput == null) {
        break missingId;
      }

      id = R.id.streetInput;
      FormTextField streetInput = ViewBindings.findChildViewById(rootView, id);
      if (streetInput == null) {
        break missingId;
      }

      id = R.id.submitButton;
      FancyButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.zipInput;
      FormTextField zipInput = ViewBindings.findChildViewById(rootView, id);
      if (zipInput == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view.
      return new FragmentLoyaltyProgramsEnrollHealthcareBinding((ScrollView) rootView, cityInput,
          confirmationText, emailInput, firstnameInput, lastnameInput, loyaltyProgramImage,
          monthDropDown, occupationDropdown, phoneInput, scrollViewProject, stateInput, streetInput,
          submitButton, zipInput);
    }
    // For example, if every view through occupationDropdown is found but phoneInput is not, id
    // still holds R.id.phoneInput. The message then names that entry in the package:type/entry
    // form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as this exception and never as an instance with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
