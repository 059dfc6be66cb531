/*
 * Binds the fragment_loyalty_program_enroll_girl_scouts layout, a ScrollView-rooted form, to typed
 * fields. These are text and drop-down inputs, a submit button, text and image views, and an
 * affiliation LinearLayout. inflate builds the tree from that layout and hands its root to bind.
 * bind checks 14 child ids in a fixed order and fails on the first one absent. The root also fills
 * the scrollViewProject field without any lookup.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class FragmentLoyaltyProgramEnrollGirlScoutsBinding implements ViewBinding {
  /**
   * scrollViewProject refers to this same ScrollView, because bind casts rootView for both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FormTextField addressInput;

  @NonNull
  public final FormDropDownField affiliationDropDown;

  @NonNull
  public final LinearLayout affiliationLayout;

  @NonNull
  public final FormTextField cityInput;

  @NonNull
  public final FormTextField codeInput;

  @NonNull
  public final TextView confirmationText;

  @NonNull
  public final ImageView loyaltyProgramImage;

  @NonNull
  public final FormDropDownField monthDropDown;

  @NonNull
  public final FormTextField phoneInput;

  @NonNull
  public final ScrollView scrollViewProject;

  @NonNull
  public final FormTextField stateInput;

  @NonNull
  public final FancyButton submitButton;

  @NonNull
  public final FormTextField troopInput;

  @NonNull
  public final TextView troopTextViewInfo;

  @NonNull
  public final FormTextField zipInput;

  /**
   * The constructor is private, so every instance comes from bind with all 15 views present.
   */
  private FragmentLoyaltyProgramEnrollGirlScoutsBinding(@NonNull ScrollView rootView,
      @NonNull FormTextField addressInput, @NonNull FormDropDownField affiliationDropDown,
      @NonNull LinearLayout affiliationLayout, @NonNull FormTextField cityInput,
      @NonNull FormTextField codeInput, @NonNull TextView confirmationText,
      @NonNull ImageView loyaltyProgramImage, @NonNull FormDropDownField monthDropDown,
      @NonNull FormTextField phoneInput, @NonNull ScrollView scrollViewProject,
      @NonNull FormTextField stateInput, @NonNull FancyButton submitButton,
      @NonNull FormTextField troopInput, @NonNull TextView troopTextViewInfo,
      @NonNull FormTextField zipInput) {
    this.rootView = rootView;
    this.addressInput = addressInput;
    this.affiliationDropDown = affiliationDropDown;
    this.affiliationLayout = affiliationLayout;
    this.cityInput = cityInput;
    this.codeInput = codeInput;
    this.confirmationText = confirmationText;
    this.loyaltyProgramImage = loyaltyProgramImage;
    this.monthDropDown = monthDropDown;
    this.phoneInput = phoneInput;
    this.scrollViewProject = scrollViewProject;
    this.stateInput = stateInput;
    this.submitButton = submitButton;
    this.troopInput = troopInput;
    this.troopTextViewInfo = troopTextViewInfo;
    this.zipInput = zipInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyProgramEnrollGirlScoutsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent: no container layout params, and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyProgramEnrollGirlScoutsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used by the inflater only for layout params. When attachToParent is true, the
    // following addView does the attaching and requires that parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_loyalty_program_enroll_girl_scouts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoyaltyProgramEnrollGirlScoutsBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // Each step assigns id before searching, so a break leaves id naming the first view not found.
    // For example, if troopInput is absent, the nine inputs through phoneInput plus stateInput and
    // submitButton are found (11 lookups). id is then R.id.troopInput, and troopTextViewInfo and
    // zipInput are never checked.
    missingId: {
      id = R.id.addressInput;
      // The found view is cast to FormTextField at this assignment, so a layout element of another
      // class under this id throws ClassCastException rather than the missing-view error.
      FormTextField addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.affiliationDropDown;
      FormDropDownField affiliationDropDown = ViewBindings.findChildViewById(rootView, id);
      if (affiliationDropDown == null) {
        break missingId;
      }

      id = R.id.affiliationLayout;
      LinearLayout affiliationLayout = ViewBindings.findChildViewById(rootView, id);
      if (affiliationLayout == null) {
        break missingId;
      }

      id = R.id.cityInput;
      FormTextField cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.codeInput;
      FormTextField codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.confirmationText;
      TextView confirmationText = ViewBindings.findChildViewById(rootView, id);
      if (confirmationText == null) {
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

      // The root itself fills this field. Because there is no lookup, it never triggers the break.
      // A root that is not a ScrollView throws ClassCastException here, after the first nine
      // lookups have passed.
      ScrollView scrollViewProject = (ScrollView) rootView;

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

      id = R.id.troopInput;
      FormTextField troopInput = ViewBindings.findChildViewById(rootView, id);
      if (troopInput == null) {
        break missingId;
      }

      id = R.id.troopTextViewInfo;
      TextView troopTextViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (troopTextViewInfo == null) {
        break missingId;
      }

      id = R.id.zipInput;
      FormTextField zipInput = ViewBindings.findChildViewById(rootView, id);
      if (zipInput == null) {
        break missingId;
      }

      // Reached only when all 14 lookups succeed. The root is passed twice, once as rootView and
      // once as scrollViewProject.
      return new FragmentLoyaltyProgramEnrollGirlScoutsBinding((ScrollView) rootView, addressInput,
          affiliationDropDown, affiliationLayout, cityInput, codeInput, confirmationText,
          loyaltyProgramImage, monthDropDown, phoneInput, scrollViewProject, stateInput,
          submitButton, troopInput, troopTextViewInfo, zipInput);
    }
    // getResourceName renders the failed id as package:type/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
