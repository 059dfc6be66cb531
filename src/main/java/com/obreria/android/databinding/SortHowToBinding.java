/*
 * Binds the sort_how_to layout, whose root is a RadioGroup holding four radio buttons for ordering
 * by date or rating. inflate creates the tree, optionally adds it to a parent, and passes it to
 * bind. bind finds each button by ID in declaration order, and the first one absent aborts with an
 * exception naming its resource ID.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class SortHowToBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton dateLeastRadioButton;

  @NonNull
  public final RadioButton dateMostRadioButton;

  @NonNull
  public final RadioButton ratingHighRadioButton;

  @NonNull
  public final RadioButton ratingLowRadioButton;

  /**
   * Same instance as rootView, held under the root's own ID.
   */
  @NonNull
  public final RadioGroup sortResultsRadioGroup;

  private SortHowToBinding(@NonNull RadioGroup rootView,
      @NonNull RadioButton dateLeastRadioButton, @NonNull RadioButton dateMostRadioButton,
      @NonNull RadioButton ratingHighRadioButton, @NonNull RadioButton ratingLowRadioButton,
      @NonNull RadioGroup sortResultsRadioGroup) {
    this.rootView = rootView;
    this.dateLeastRadioButton = dateLeastRadioButton;
    this.dateMostRadioButton = dateMostRadioButton;
    this.ratingHighRadioButton = ratingHighRadioButton;
    this.ratingLowRadioButton = ratingLowRadioButton;
    this.sortResultsRadioGroup = sortResultsRadioGroup;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static SortHowToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortHowToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the inflater still uses parent for layout params but does not add
    // the view, which leaves addView below as the only attach. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.sort_how_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortHowToBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for error reporting. If both dateLeastRadioButton and ratingLowRadioButton are
    // absent, the exception names dateLeastRadioButton because the block breaks at the first
    // failure.
    missingId: {
      id = R.id.dateLeastRadioButton;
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

      // The root is taken as the group rather than found by ID, so a root that is not a RadioGroup
      // throws ClassCastException here.
      RadioGroup sortResultsRadioGroup = (RadioGroup) rootView;

      return new SortHowToBinding((RadioGroup) rootView, dateLeastRadioButton, dateMostRadioButton,
          ratingHighRadioButton, ratingLowRadioButton, sortResultsRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
