/*
 * Wraps a dialog layout whose NestedScrollView root holds two RadioGroups, seven RadioButtons and
 * five TextViews, all exposed as final fields. inflate inflates the layout and hands the root to
 * bind. bind finds each child by id in a fixed order and constructs the binding only when all
 * fourteen are present. The instance holds references only; checked state and text live in the
 * views themselves.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentCouponsFilterDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView doneButton;

  /**
   * filterGroup and sortGroup are held apart from the buttons. This class keeps no record of which
   * radio buttons sit in which group, so code that needs that must ask the group views.
   */
  @NonNull
  public final RadioGroup filterGroup;

  /**
   * The numbered buttons carry no meaning in this class; their role comes only from the layout and
   * from the code that reads them.
   */
  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioButton radioButton4;

  @NonNull
  public final RadioButton radioButton5;

  @NonNull
  public final RadioButton radioButton6;

  @NonNull
  public final RadioButton radioButton7;

  @NonNull
  public final TextView resetLink;

  @NonNull
  public final RadioGroup sortGroup;

  @NonNull
  public final TextView textViewFilterStatic1;

  @NonNull
  public final TextView textViewFilterStatic2;

  @NonNull
  public final TextView titleText;

  /**
   * Takes the fourteen children in the same order bind finds them. Only bind calls it, so every
   * field is non-null.
   */
  private FragmentCouponsFilterDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView doneButton, @NonNull RadioGroup filterGroup,
      @NonNull RadioButton radioButton1, @NonNull RadioButton radioButton2,
      @NonNull RadioButton radioButton3, @NonNull RadioButton radioButton4,
      @NonNull RadioButton radioButton5, @NonNull RadioButton radioButton6,
      @NonNull RadioButton radioButton7, @NonNull TextView resetLink,
      @NonNull RadioGroup sortGroup, @NonNull TextView textViewFilterStatic1,
      @NonNull TextView textViewFilterStatic2, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.filterGroup = filterGroup;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.radioButton5 = radioButton5;
    this.radioButton6 = radioButton6;
    this.radioButton7 = radioButton7;
    this.resetLink = resetLink;
    this.sortGroup = sortGroup;
    this.textViewFilterStatic1 = textViewFilterStatic1;
    this.textViewFilterStatic2 = textViewFilterStatic2;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponsFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and attachToParent false. The caller
    // then places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponsFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching happens next, by hand, so the value
    // passed to bind is the NestedScrollView root, not the parent.
    View root = inflater.inflate(R.layout.fragment_coupons_filter_dialog, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponsFilterDialogBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Ids are checked in field order, doneButton first and titleText last. For example, if
    // radioButton3 and resetLink are both missing, the id reported is radioButton3, because the
    // block exits at the first null.
    missingId: {
      id = R.id.doneButton;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.filterGroup;
      RadioGroup filterGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.radioButton1;
      // If a child with this id exists but is not a RadioButton, the assignment throws
      // ClassCastException instead of reaching the null check.
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radioButton2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radioButton3;
      RadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = R.id.radioButton4;
      RadioButton radioButton4 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton4 == null) {
        break missingId;
      }

      id = R.id.radioButton5;
      RadioButton radioButton5 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton5 == null) {
        break missingId;
      }

      id = R.id.radioButton6;
      RadioButton radioButton6 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton6 == null) {
        break missingId;
      }

      id = R.id.radioButton7;
      RadioButton radioButton7 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton7 == null) {
        break missingId;
      }

      id = R.id.resetLink;
      TextView resetLink = ViewBindings.findChildViewById(rootView, id);
      if (resetLink == null) {
        break missingId;
      }

      id = R.id.sortGroup;
      RadioGroup sortGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortGroup == null) {
        break missingId;
      }

      id = R.id.textViewFilterStatic1;
      TextView textViewFilterStatic1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewFilterStatic1 == null) {
        break missingId;
      }

      id = R.id.textViewFilterStatic2;
      TextView textViewFilterStatic2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewFilterStatic2 == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the tree's root is a NestedScrollView.
      return new FragmentCouponsFilterDialogBinding((NestedScrollView) rootView, doneButton,
          filterGroup, radioButton1, radioButton2, radioButton3, radioButton4, radioButton5,
          radioButton6, radioButton7, resetLink, sortGroup, textViewFilterStatic1,
          textViewFilterStatic2, titleText);
    }
    // getResourceName turns the stored id into a readable package:id/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
