/*
 * Binds the thirty-one child views of the list_item_locator_details layout to typed final fields.
 * Either inflate overload builds the tree and gives its root to bind. bind looks up each child by
 * id in the same order the fields are declared and calls the private constructor only when all are
 * found. The first absent id stops the lookup and is reported by resource name in a
 * NullPointerException; a view of the wrong type instead fails its assignment with a
 * ClassCastException. All fields are final and set once, so the binding keeps no other state.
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

public final class ListItemLocatorDetailsBinding implements ViewBinding {
  /**
   * The root view. bind casts the view it was given to LinearLayout only after all thirty-one
   * lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so whatever view carries R.id.borderLower must be a TextView or a subclass.
   */
  @NonNull
  public final TextView borderLower;

  @NonNull
  public final TextView borderUpper;

  /**
   * Both buttonDetails and buttonMakeMyStore are typed FancyButton, so bind requires the views
   * under those ids to be that class or a subclass.
   */
  @NonNull
  public final FancyButton buttonDetails;

  @NonNull
  public final FancyButton buttonMakeMyStore;

  /**
   * buttonStoreDirections, buttonStoreDistance and buttonStorePhone are declared TextView, so the
   * views under these ids only need to be TextView instances.
   */
  @NonNull
  public final TextView buttonStoreDirections;

  @NonNull
  public final TextView buttonStoreDistance;

  @NonNull
  public final TextView buttonStorePhone;

  /**
   * Three LinearLayout containers are bound here. Each is found by its own id among the root's
   * descendants, not by its position.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayoutInventory;

  @NonNull
  public final LinearLayout linearLayoutStoreDetails;

  /**
   * textViewNewStore and the address, features and name views are plain TextViews; bind checks
   * only that each exists and has that type.
   */
  @NonNull
  public final TextView textViewNewStore;

  @NonNull
  public final TextView textViewStoreAddress;

  @NonNull
  public final TextView textViewStoreFeatures;

  @NonNull
  public final TextView textViewStoreHolidayHours;

  @NonNull
  public final TextView textViewStoreHolidayHoursValue;

  @NonNull
  public final TextView textViewStoreHours;

  /**
   * Each of the seven days has a Label and a Value TextView, declared and looked up in
   * alphabetical order of the day (Friday, Monday, Saturday, Sunday, Thursday, Tuesday,
   * Wednesday), not in week order.
   */
  @NonNull
  public final TextView textViewStoreHoursFridayLabel;

  @NonNull
  public final TextView textViewStoreHoursFridayValue;

  @NonNull
  public final TextView textViewStoreHoursMondayLabel;

  @NonNull
  public final TextView textViewStoreHoursMondayValue;

  @NonNull
  public final TextView textViewStoreHoursSaturdayLabel;

  @NonNull
  public final TextView textViewStoreHoursSaturdayValue;

  @NonNull
  public final TextView textViewStoreHoursSundayLabel;

  @NonNull
  public final TextView textViewStoreHoursSundayValue;

  @NonNull
  public final TextView textViewStoreHoursThursdayLabel;

  @NonNull
  public final TextView textViewStoreHoursThursdayValue;

  @NonNull
  public final TextView textViewStoreHoursTuesdayLabel;

  @NonNull
  public final TextView textViewStoreHoursTuesdayValue;

  @NonNull
  public final TextView textViewStoreHoursWednesdayLabel;

  @NonNull
  public final TextView textViewStoreHoursWednesdayValue;

  @NonNull
  public final TextView textViewStoreName;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private ListItemLocatorDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView borderLower, @NonNull TextView borderUpper,
      @NonNull FancyButton buttonDetails, @NonNull FancyButton buttonMakeMyStore,
      @NonNull TextView buttonStoreDirections, @NonNull TextView buttonStoreDistance,
      @NonNull TextView buttonStorePhone, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayoutInventory, @NonNull LinearLayout linearLayoutStoreDetails,
      @NonNull TextView textViewNewStore, @NonNull TextView textViewStoreAddress,
      @NonNull TextView textViewStoreFeatures, @NonNull TextView textViewStoreHolidayHours,
      @NonNull TextView textViewStoreHolidayHoursValue, @NonNull TextView textViewStoreHours,
      @NonNull TextView textViewStoreHoursFridayLabel,
      @NonNull TextView textViewStoreHoursFridayValue,
      @NonNull TextView textViewStoreHoursMondayLabel,
      @NonNull TextView textViewStoreHoursMondayValue,
      @NonNull TextView textViewStoreHoursSaturdayLabel,
      @NonNull TextView textViewStoreHoursSaturdayValue,
      @NonNull TextView textViewStoreHoursSundayLabel,
      @NonNull TextView textViewStoreHoursSundayValue,
      @NonNull TextView textViewStoreHoursThursdayLabel,
      @NonNull TextView textViewStoreHoursThursdayValue,
      @NonNull TextView textViewStoreHoursTuesdayLabel,
      @NonNull TextView textViewStoreHoursTuesdayValue,
      @NonNull TextView textViewStoreHoursWednesdayLabel,
      @NonNull TextView textViewStoreHoursWednesdayValue, @NonNull TextView textViewStoreName) {
    // Each argument is stored unchanged; the constructor does no lookups or checks of its own.
    this.rootView = rootView;
    this.borderLower = borderLower;
    this.borderUpper = borderUpper;
    this.buttonDetails = buttonDetails;
    this.buttonMakeMyStore = buttonMakeMyStore;
    this.buttonStoreDirections = buttonStoreDirections;
    this.buttonStoreDistance = buttonStoreDistance;
    this.buttonStorePhone = buttonStorePhone;
    this.linearLayout = linearLayout;
    this.linearLayoutInventory = linearLayoutInventory;
    this.linearLayoutStoreDetails = linearLayoutStoreDetails;
    this.textViewNewStore = textViewNewStore;
    this.textViewStoreAddress = textViewStoreAddress;
    this.textViewStoreFeatures = textViewStoreFeatures;
    this.textViewStoreHolidayHours = textViewStoreHolidayHours;
    this.textViewStoreHolidayHoursValue = textViewStoreHolidayHoursValue;
    this.textViewStoreHours = textViewStoreHours;
    this.textViewStoreHoursFridayLabel = textViewStoreHoursFridayLabel;
    this.textViewStoreHoursFridayValue = textViewStoreHoursFridayValue;
    this.textViewStoreHoursMondayLabel = textViewStoreHoursMondayLabel;
    this.textViewStoreHoursMondayValue = textViewStoreHoursMondayValue;
    this.textViewStoreHoursSaturdayLabel = textViewStoreHoursSaturdayLabel;
    this.textViewStoreHoursSaturdayValue = textViewStoreHoursSaturdayValue;
    this.textViewStoreHoursSundayLabel = textViewStoreHoursSundayLabel;
    this.textViewStoreHoursSundayValue = textViewStoreHoursSundayValue;
    this.textViewStoreHoursThursdayLabel = textViewStoreHoursThursdayLabel;
    this.textViewStoreHoursThursdayValue = textViewStoreHoursThursdayValue;
    this.textViewStoreHoursTuesdayLabel = textViewStoreHoursTuesdayLabel;
    this.textViewStoreHoursTuesdayValue = textViewStoreHoursTuesdayValue;
    this.textViewStoreHoursWednesdayLabel = textViewStoreHoursWednesdayLabel;
    this.textViewStoreHoursWednesdayValue = textViewStoreHoursWednesdayValue;
    this.textViewStoreName = textViewStoreName;
  }

  /**
   * Overrides ViewBinding's View-typed getRoot with the narrower LinearLayout return type, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLocatorDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflater cannot build layout params for the root from its
    // XML layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLocatorDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root, which is what bind
    // needs. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.list_item_locator_details, parent, false);
    // When attachToParent is true, parent must not be null. The root joins parent before bind
    // runs, so if bind throws, the root stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLocatorDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup keeps it pointing at the current step, so breaking out of the
    // block reports exactly the child that was not found.
    missingId: {
      id = R.id.borderLower;
      // findChildViewById searches below rootView, and the returned value is cast to the declared
      // local type at this assignment.
      TextView borderLower = ViewBindings.findChildViewById(rootView, id);
      if (borderLower == null) {
        break missingId;
      }

      id = R.id.borderUpper;
      TextView borderUpper = ViewBindings.findChildViewById(rootView, id);
      if (borderUpper == null) {
        break missingId;
      }

      id = R.id.buttonDetails;
      // The inferred type is FancyButton, so a found view of another class throws
      // ClassCastException here rather than breaking out.
      FancyButton buttonDetails = ViewBindings.findChildViewById(rootView, id);
      if (buttonDetails == null) {
        break missingId;
      }

      id = R.id.buttonMakeMyStore;
      FancyButton buttonMakeMyStore = ViewBindings.findChildViewById(rootView, id);
      if (buttonMakeMyStore == null) {
        break missingId;
      }

      id = R.id.buttonStoreDirections;
      TextView buttonStoreDirections = ViewBindings.findChildViewById(rootView, id);
      if (buttonStoreDirections == null) {
        break missingId;
      }

      id = R.id.buttonStoreDistance;
      TextView buttonStoreDistance = ViewBindings.findChildViewById(rootView, id);
      if (buttonStoreDistance == null) {
        break missingId;
      }

      id = R.id.buttonStorePhone;
      TextView buttonStorePhone = ViewBindings.findChildViewById(rootView, id);
      if (buttonStorePhone == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayoutInventory;
      LinearLayout linearLayoutInventory = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutInventory == null) {
        break missingId;
      }

      id = R.id.linearLayoutStoreDetails;
      LinearLayout linearLayoutStoreDetails = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutStoreDetails == null) {
        break missingId;
      }

      // From here on every lookup is a TextView; the three container lookups above were the only
      // LinearLayout ones.
      id = R.id.textViewNewStore;
      TextView textViewNewStore = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewStore == null) {
        break missingId;
      }

      id = R.id.textViewStoreAddress;
      TextView textViewStoreAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreAddress == null) {
        break missingId;
      }

      id = R.id.textViewStoreFeatures;
      TextView textViewStoreFeatures = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreFeatures == null) {
        break missingId;
      }

      // The holiday lookups come before textViewStoreHours, matching field order, so a layout
      // missing both reports R.id.textViewStoreHolidayHours.
      id = R.id.textViewStoreHolidayHours;
      TextView textViewStoreHolidayHours = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHolidayHours == null) {
        break missingId;
      }

      id = R.id.textViewStoreHolidayHoursValue;
      TextView textViewStoreHolidayHoursValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHolidayHoursValue == null) {
        break missingId;
      }

      id = R.id.textViewStoreHours;
      TextView textViewStoreHours = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHours == null) {
        break missingId;
      }

      // Day lookups run Friday first because of the alphabetical order. For example, if Monday's
      // label and Sunday's value are both absent, the error names textViewStoreHoursMondayLabel,
      // since Monday is checked before Sunday here.
      id = R.id.textViewStoreHoursFridayLabel;
      TextView textViewStoreHoursFridayLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHoursFridayLabel == null) {
        break missingId;
      }

      id = R.id.textViewStoreHoursFridayValue;
      TextView textViewStoreHoursFridayValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHoursFridayValue == null) {
        break missingId;
      }

      id = R.id.textViewStoreHoursMondayLabel;
      TextView textViewStoreHoursMondayLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHoursMondayLabel == null) {
        break missingId;
      }

      id = R.id.textViewStoreHoursMondayValue;
      TextView textViewStoreHoursMondayValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHoursMondayValue == null) {
        break missingId;
      }

      id = R.id.textViewStoreHoursSaturdayLabel;
      TextView textViewStoreHoursSaturdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHoursSaturdayLabel == null) {
        break missingId;
      }

      // Each Value lookup follows its Label lookup, so for a day with both views missing, the
      // Label id is the one reported.
      id = R.id.textViewStoreHoursSaturdayValue;
      TextView textViewStoreHoursSaturdayValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHoursSaturdayValue == null) {
        break missingId;
      }

      id = R.id.textViewStoreHoursSundayLabel;
      TextView textViewStoreHoursSundayLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHoursSundayLabel == null) {
        break missingId;
      }

      id = R.id.textViewStoreHoursSundayValue;
      TextView textViewStoreHoursSundayValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHoursSundayValue == null) {
        break missingId;
      }

      id = R.id.textViewStoreHoursThursdayLabel;
      TextView textViewStoreHoursThursdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHoursThursdayLabel == null) {
        break missingId;
      }

      id = R.id.textViewStoreHoursThursdayValue;
      TextView textViewStoreHoursThursdayValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHoursThursdayValue == null) {
        break missingId;
      }

      id = R.id.textViewStoreHoursTuesdayLabel;
      TextView textViewStoreHoursTuesdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHoursTuesdayLabel == null) {
        break missingId;
      }

      id = R.id.textViewStoreHoursTuesdayValue;
      TextView textViewStoreHoursTuesdayValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHoursTuesdayValue == null) {
        break missingId;
      }

      id = R.id.textViewStoreHoursWednesdayLabel;
      TextView textViewStoreHoursWednesdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHoursWednesdayLabel == null) {
        break missingId;
      }

      id = R.id.textViewStoreHoursWednesdayValue;
      TextView textViewStoreHoursWednesdayValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreHoursWednesdayValue == null) {
        break missingId;
      }

      // This is the final lookup; reaching the return below means all thirty-one children were
      // found.
      id = R.id.textViewStoreName;
      TextView textViewStoreName = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreName == null) {
        break missingId;
      }

      // The (LinearLayout) cast is the only check on the root itself, so a root of another type
      // throws ClassCastException even though every child was found.
      return new ListItemLocatorDetailsBinding((LinearLayout) rootView, borderLower, borderUpper,
          buttonDetails, buttonMakeMyStore, buttonStoreDirections, buttonStoreDistance,
          buttonStorePhone, linearLayout, linearLayoutInventory, linearLayoutStoreDetails,
          textViewNewStore, textViewStoreAddress, textViewStoreFeatures, textViewStoreHolidayHours,
          textViewStoreHolidayHoursValue, textViewStoreHours, textViewStoreHoursFridayLabel,
          textViewStoreHoursFridayValue, textViewStoreHoursMondayLabel,
          textViewStoreHoursMondayValue, textViewStoreHoursSaturdayLabel,
          textViewStoreHoursSaturdayValue, textViewStoreHoursSundayLabel,
          textViewStoreHoursSundayValue, textViewStoreHoursThursdayLabel,
          textViewStoreHoursThursdayValue, textViewStoreHoursTuesdayLabel,
          textViewStoreHoursTuesdayValue, textViewStoreHoursWednesdayLabel,
          textViewStoreHoursWednesdayValue, textViewStoreName);
    }
    // Example: if buttonStorePhone is absent, id still equals R.id.buttonStorePhone, and the
    // message is the fixed prefix followed by a name of the form package:id/buttonStorePhone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
