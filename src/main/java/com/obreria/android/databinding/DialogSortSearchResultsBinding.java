/*
 * Holds typed references to the dialog_sort_search_results layout under a LinearLayout root: a
 * sort-by label, a RadioGroup, four RadioButtons, and a results button made of a FrameLayout with
 * a separate TextView for its label. inflate turns the layout into a view tree and passes the root
 * to bind. bind looks up the eight ids in order and returns an instance only when all are found.
 * Otherwise it throws naming the first missing one.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * bind is the only path to the private constructor, so a held instance always has all eight views
 * set.
 */
public final class DialogSortSearchResultsBinding implements ViewBinding {
  /**
   * Returned through getRoot; bind's cast ensures it is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton dateLeastRadioButton;

  @NonNull
  public final RadioButton dateMostRadioButton;

  @NonNull
  public final RadioButton ratingHighRadioButton;

  @NonNull
  public final RadioButton ratingLowRadioButton;

  @NonNull
  public final RadioGroup sortResultsRadioGroup;

  @NonNull
  public final TextView textViewSortBy;

  /**
   * The clickable area and its label are separate views, so text changes go to
   * viewResultsButtonText, not to this FrameLayout.
   */
  @NonNull
  public final FrameLayout viewResultsButton;

  @NonNull
  public final TextView viewResultsButtonText;

  private DialogSortSearchResultsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton dateLeastRadioButton, @NonNull RadioButton dateMostRadioButton,
      @NonNull RadioButton ratingHighRadioButton, @NonNull RadioButton ratingLowRadioButton,
      @NonNull RadioGroup sortResultsRadioGroup, @NonNull TextView textViewSortBy,
      @NonNull FrameLayout viewResultsButton, @NonNull TextView viewResultsButtonText) {
    this.rootView = rootView;
    this.dateLeastRadioButton = dateLeastRadioButton;
    this.dateMostRadioButton = dateMostRadioButton;
    this.ratingHighRadioButton = ratingHighRadioButton;
    this.ratingLowRadioButton = ratingLowRadioButton;
    this.sortResultsRadioGroup = sortResultsRadioGroup;
    this.textViewSortBy = textViewSortBy;
    this.viewResultsButton = viewResultsButton;
    this.viewResultsButtonText = viewResultsButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, the root is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes the inflater return the layout root instead of parent;
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_sort_search_results, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortSearchResultsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.dateLeastRadioButton;
      // The found view is cast to the local's declared type. A view with this id but a different
      // class throws ClassCastException rather than producing the missing-view message.
      RadioButton dateLeastRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (dateLeastRadioButton == null) {
        break missingId;
      }

      id = R.id.dateMostRadioButton;
      RadioButton dateMostRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (dateMostRadioButton == null) {
        break missingId;
      }

      id = R.id.ratingHighRadioButton;
      RadioButton ratingHighRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (ratingHighRadioButton == null) {
        break missingId;
      }

      id = R.id.ratingLowRadioButton;
      RadioButton ratingLowRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (ratingLowRadioButton == null) {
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

      id = R.id.viewResultsButton;
      // This id must resolve to a FrameLayout, or ClassCastException is thrown.
      FrameLayout viewResultsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewResultsButton == null) {
        break missingId;
      }

      id = R.id.viewResultsButtonText;
      TextView viewResultsButtonText = ViewBindings.findChildViewById(rootView, id);
      if (viewResultsButtonText == null) {
        break missingId;
      }

      // Every lookup succeeded at this point. The cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new DialogSortSearchResultsBinding((LinearLayout) rootView, dateLeastRadioButton,
          dateMostRadioButton, ratingHighRadioButton, ratingLowRadioButton, sortResultsRadioGroup,
          textViewSortBy, viewResultsButton, viewResultsButtonText);
    }
    // Only a break leads here. id is the first failed lookup in the order above, and later ids are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
