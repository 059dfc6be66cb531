/*
 * Binds the military enrollment layout, which has a ScrollView root, to typed fields. The inflate
 * overloads create the view tree and defer to bind, which is also usable on its own for a tree
 * inflated elsewhere. bind checks eleven child ids in a fixed order and throws naming the first
 * one it cannot find. Every field is therefore set and non-null in any instance, and each is fixed
 * for the instance's lifetime.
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

public final class FragmentLoyaltyProgramsEnrollMilitaryBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the same object as the scrollView field, because bind casts the
   * one root view for both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FormTextField addressInput;

  @NonNull
  public final FormDropDownField branchDropDown;

  @NonNull
  public final FormTextField cityInput;

  @NonNull
  public final TextView confirmationText;

  @NonNull
  public final FormTextField documentationInput;

  @NonNull
  public final ImageView loyaltyProgramImage;

  @NonNull
  public final FormDropDownField monthDropDown;

  @NonNull
  public final FormTextField phoneInput;

  /**
   * Filled from the root by a cast rather than by an id search, so it cannot be reported as
   * missing.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FormTextField stateInput;

  @NonNull
  public final FancyButton submitButton;

  @NonNull
  public final FormTextField zipInput;

  private FragmentLoyaltyProgramsEnrollMilitaryBinding(@NonNull ScrollView rootView,
      @NonNull FormTextField addressInput, @NonNull FormDropDownField branchDropDown,
      @NonNull FormTextField cityInput, @NonNull TextView confirmationText,
      @NonNull FormTextField documentationInput, @NonNull ImageView loyaltyProgramImage,
      @NonNull FormDropDownField monthDropDown, @NonNull FormTextField phoneInput,
      @NonNull ScrollView scrollView, @NonNull FormTextField stateInput,
      @NonNull FancyButton submitButton, @NonNull FormTextField zipInput) {
    this.rootView = rootView;
    this.addressInput = addressInput;
    this.branchDropDown = branchDropDown;
    this.cityInput = cityInput;
    this.confirmationText = confirmationText;
    this.documentationInput = documentationInput;
    this.loyaltyProgramImage = loyaltyProgramImage;
    this.monthDropDown = monthDropDown;
    this.phoneInput = phoneInput;
    this.scrollView = scrollView;
    this.stateInput = stateInput;
    this.submitButton = submitButton;
    this.zipInput = zipInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyProgramsEnrollMilitaryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Gives the inflated root no container, so it carries no parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyProgramsEnrollMilitaryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call always passes false so that it returns the new root rather than the parent.
    // attachToParent is honoured by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_loyalty_programs_enroll_military, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoyaltyProgramsEnrollMilitaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addressInput;
      // Only descendants of rootView are searched. A found view whose class does not match the
      // declared type fails the assignment with ClassCastException.
      FormTextField addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.branchDropDown;
      FormDropDownField branchDropDown = ViewBindings.findChildViewById(rootView, id);
      if (branchDropDown == null) {
        break missingId;
      }

      id = R.id.cityInput;
      FormTextField cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.confirmationText;
      TextView confirmationText = ViewBindings.findChildViewById(rootView, id);
      if (confirmationText == null) {
        break missingId;
      }

      id = R.id.documentationInput;
      FormTextField documentationInput = ViewBindings.findChildViewById(rootView, id);
      if (documentationInput == null) {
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

      id = R.id.phoneInput;
      FormTextField phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      // Uses no id, so the id that the next failed lookup reports belongs to a real child view.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.stateInput;
      FormTextField stateInput = ViewBindings.findChildViewById(rootView, id);
      if (stateInput == null) {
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

      // Runs only after all eleven lookups succeeded, passing the cast root both as the root and
      // as scrollView.
      return new FragmentLoyaltyProgramsEnrollMilitaryBinding((ScrollView) rootView, addressInput,
          branchDropDown, cityInput, confirmationText, documentationInput, loyaltyProgramImage,
          monthDropDown, phoneInput, scrollView, stateInput, submitButton, zipInput);
    }
    // For example, with branchDropDown absent, id holds R.id.branchDropDown, and the message ends
    // with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
