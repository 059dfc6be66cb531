/*
 * Holds typed references to the dialog_sort_deals layout under a LinearLayout root: a title, a
 * RadioGroup, seven RadioButtons, a reset link and a done button. inflate turns the layout
 * resource into a view tree and passes its root to bind. bind resolves each of the eleven ids in
 * turn and constructs the instance only when every one is found. Otherwise it throws a
 * NullPointerException naming the first absent id, so holders of an instance can use any field
 * without null checks.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

/**
 * The private constructor means every instance comes from bind and carries all eleven views.
 */
public final class DialogSortDealsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind's cast is what makes it a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final RadioButton radioButtonAToZ;

  @NonNull
  public final RadioButton radioButtonBrand;

  @NonNull
  public final RadioButton radioButtonEndDate;

  @NonNull
  public final RadioButton radioButtonHighToLow;

  @NonNull
  public final RadioButton radioButtonLowToHigh;

  @NonNull
  public final RadioButton radioButtonPopularity;

  @NonNull
  public final RadioButton radioButtonZToA;

  @NonNull
  public final RadioGroup radioGroupSortDeals;

  @NonNull
  public final TextView resetLink;

  @NonNull
  public final TextView titleText;

  private DialogSortDealsBinding(@NonNull LinearLayout rootView, @NonNull TextView doneButton,
      @NonNull RadioButton radioButtonAToZ, @NonNull RadioButton radioButtonBrand,
      @NonNull RadioButton radioButtonEndDate, @NonNull RadioButton radioButtonHighToLow,
      @NonNull RadioButton radioButtonLowToHigh, @NonNull RadioButton radioButtonPopularity,
      @NonNull RadioButton radioButtonZToA, @NonNull RadioGroup radioGroupSortDeals,
      @NonNull TextView resetLink, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.radioButtonAToZ = radioButtonAToZ;
    this.radioButtonBrand = radioButtonBrand;
    this.radioButtonEndDate = radioButtonEndDate;
    this.radioButtonHighToLow = radioButtonHighToLow;
    this.radioButtonLowToHigh = radioButtonLowToHigh;
    this.radioButtonPopularity = radioButtonPopularity;
    this.radioButtonZToA = radioButtonZToA;
    this.radioGroupSortDeals = radioGroupSortDeals;
    this.resetLink = resetLink;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortDealsBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached and has no LayoutParams derived from a parent, since none is
    // given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortDealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false always returns the layout root itself. The parent, if any,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_sort_deals, parent, false);
    // The caller must supply a non-null parent whenever attachToParent is true, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortDealsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.doneButton;
      // Each lookup casts to the local's declared type, so a view with the expected id but a
      // different class fails with ClassCastException rather than the missing-view message.
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.radioButtonAToZ;
      RadioButton radioButtonAToZ = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAToZ == null) {
        break missingId;
      }

      id = R.id.radioButtonBrand;
      RadioButton radioButtonBrand = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonBrand == null) {
        break missingId;
      }

      id = R.id.radioButtonEndDate;
      RadioButton radioButtonEndDate = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonEndDate == null) {
        break missingId;
      }

      id = R.id.radioButtonHighToLow;
      RadioButton radioButtonHighToLow = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonHighToLow == null) {
        break missingId;
      }

      id = R.id.radioButtonLowToHigh;
      RadioButton radioButtonLowToHigh = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonLowToHigh == null) {
        break missingId;
      }

      id = R.id.radioButtonPopularity;
      RadioButton radioButtonPopularity = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPopularity == null) {
        break missingId;
      }

      id = R.id.radioButtonZToA;
      RadioButton radioButtonZToA = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonZToA == null) {
        break missingId;
      }

      id = R.id.radioGroupSortDeals;
      // Only the group's presence is checked; nothing here ties the RadioButton fields to it.
      RadioGroup radioGroupSortDeals = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupSortDeals == null) {
        break missingId;
      }

      id = R.id.resetLink;
      TextView resetLink = ViewBindings.findChildViewById(rootView, id);
      if (resetLink == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // All eleven views were found at this point. The cast throws ClassCastException if the
      // inflated or supplied root is not a LinearLayout.
      return new DialogSortDealsBinding((LinearLayout) rootView, doneButton, radioButtonAToZ,
          radioButtonBrand, radioButtonEndDate, radioButtonHighToLow, radioButtonLowToHigh,
          radioButtonPopularity, radioButtonZToA, radioGroupSortDeals, resetLink, titleText);
    }
    // Reached only through a break. id identifies the earliest missing view in the order above;
    // views later in the order are not checked once one is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
