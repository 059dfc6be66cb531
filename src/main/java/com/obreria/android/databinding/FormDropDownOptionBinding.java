/*
 * Binds one drop-down option row, made of an image, a bordered frame and a check box, from
 * R.layout.form_drop_down_option. The one-argument inflate delegates to the three-argument one,
 * which inflates the row detached, optionally adds it to parent and hands it to bind. bind
 * resolves the three children by ID in a fixed order and throws NullPointerException naming the
 * first one not found.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FormDropDownOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout optionBorder;

  @NonNull
  public final CheckBox optionText;

  private FormDropDownOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull FrameLayout optionBorder, @NonNull CheckBox optionText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.optionBorder = optionBorder;
    this.optionText = optionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormDropDownOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormDropDownOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only lends layout params; addView follows only when asked, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.form_drop_down_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormDropDownOptionBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path after the block knows which ID failed; every
    // break happens after its own assignment.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.optionBorder;
      FrameLayout optionBorder = ViewBindings.findChildViewById(rootView, id);
      if (optionBorder == null) {
        break missingId;
      }

      id = R.id.optionText;
      // Declared as CheckBox; a view with this ID of another class throws ClassCastException at
      // this assignment instead of reaching the missing-ID message.
      CheckBox optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      // The root cast comes after all three children are found, so a row whose root is not a
      // LinearLayout is only detected when every ID is present.
      return new FormDropDownOptionBinding((LinearLayout) rootView, imageView, optionBorder,
          optionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
