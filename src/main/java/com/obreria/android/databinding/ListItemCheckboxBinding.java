/*
 * Binds a layout whose root is itself the CheckBox, so there are no children to look up and
 * getRoot is the only accessor. Both inflate overloads end in bind, which checks for null and
 * casts the view.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class ListItemCheckboxBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private ListItemCheckboxBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the CheckBox itself is returned; attaching, when requested,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCheckboxBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check and the cast below are all the validation bind
    // performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a CheckBox.
    return new ListItemCheckboxBinding((CheckBox) rootView);
  }
}
