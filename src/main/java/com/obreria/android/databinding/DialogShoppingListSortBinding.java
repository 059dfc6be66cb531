/*
 * Holds typed references to the views of the dialog_shopping_list_sort layout under a LinearLayout
 * root: a title, a sort-by label, a RadioGroup, four RadioButtons, a reset link and a done button.
 * Callers get an instance from inflate, which inflates the layout and passes its root to bind, or
 * by calling bind on a view that already holds this layout. bind looks up each required id in a
 * fixed order and either builds the instance or throws, naming the first view it could not find.
 * Every public field is therefore non-null once an instance exists.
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
 * The constructor is private and every field is final, so the only way to get an instance is
 * through bind, called directly or via inflate.
 */
public final class DialogShoppingListSortBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires; the cast
   * in bind is what guarantees it is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioButton radioButton4;

  @NonNull
  public final TextView resetLink;

  @NonNull
  public final RadioGroup sortResultsRadioGroup;

  @NonNull
  public final TextView textViewSortBy;

  @NonNull
  public final TextView titleText;

  private DialogShoppingListSortBinding(@NonNull LinearLayout rootView,
      @NonNull TextView doneButton, @NonNull RadioButton radioButton1,
      @NonNull RadioButton radioButton2, @NonNull RadioButton radioButton3,
      @NonNull RadioButton radioButton4, @NonNull TextView resetLink,
      @NonNull RadioGroup sortResultsRadioGroup, @NonNull TextView textViewSortBy,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.resetLink = resetLink;
    this.sortResultsRadioGroup = sortResultsRadioGroup;
    this.textViewSortBy = textViewSortBy;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShoppingListSortBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root comes
    // back detached and without parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShoppingListSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root.
    // attachToRoot is false because inflating with true would return the parent instead of the
    // layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.dialog_shopping_list_sort, parent, false);
    // parent must be non-null when attachToParent is true, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShoppingListSortBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.doneButton;
      // The result is cast to the declared local type, so a view that has this id but the wrong
      // class throws ClassCastException here instead of being reported as missing.
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.radioButton1;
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

      id = R.id.resetLink;
      TextView resetLink = ViewBindings.findChildViewById(rootView, id);
      if (resetLink == null) {
        break missingId;
      }

      id = R.id.sortResultsRadioGroup;
      RadioGroup sortResultsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortResultsRadioGroup == null) {
        break missingId;
      }

      id = R.id.textViewSortBy;
      TextView textViewSortBy = ViewBindings.findChildViewById(rootView, id);
      if (textViewSortBy == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new DialogShoppingListSortBinding((LinearLayout) rootView, doneButton, radioButton1,
          radioButton2, radioButton3, radioButton4, resetLink, sortResultsRadioGroup, textViewSortBy,
          titleText);
    }
    // Reached only by a break. id then holds the first id, in the order above, whose lookup
    // returned null, so a layout missing several views reports only the earliest one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
