/*
 * Binds a layout whose root view is itself a CheckBox, so rootView and checkBoxSupply refer to the
 * same object and no child lookup is needed. inflate creates the view and hands it to bind, which
 * only checks for null and casts.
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

public final class ListItemProjectsSupplyBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox checkBoxSupply;

  private ListItemProjectsSupplyBinding(@NonNull CheckBox rootView,
      @NonNull CheckBox checkBoxSupply) {
    this.rootView = rootView;
    this.checkBoxSupply = checkBoxSupply;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProjectsSupplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProjectsSupplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the row is added to parent after inflation, so a null parent is not
    // allowed in that case.
    View root = inflater.inflate(R.layout.list_item_projects_supply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProjectsSupplyBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would pass the casts below
    // and produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any view type other than CheckBox throws ClassCastException here.
    CheckBox checkBoxSupply = (CheckBox) rootView;

    return new ListItemProjectsSupplyBinding((CheckBox) rootView, checkBoxSupply);
  }
}
