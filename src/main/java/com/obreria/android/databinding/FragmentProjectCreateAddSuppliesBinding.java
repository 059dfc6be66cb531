/*
 * Binds the fragment_project_create_add_supplies layout, a ScrollView root holding a FancyButton
 * addItemButton, a HintButton hintButton, a FormTextField itemInput, a LinearLayout listLayout and
 * a plain View with id view. bind checks those five ids in that order and stops at the first one
 * it cannot find, throwing a NullPointerException that names it. Only when all five are present
 * does it build the binding around the cast root.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.HintButton;

public final class FragmentProjectCreateAddSuppliesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FancyButton addItemButton;

  @NonNull
  public final HintButton hintButton;

  @NonNull
  public final FormTextField itemInput;

  @NonNull
  public final LinearLayout listLayout;

  /**
   * Typed only as View, so any widget with id view satisfies the lookup, and callers get none of
   * its subclass methods without a cast.
   */
  @NonNull
  public final View view;

  private FragmentProjectCreateAddSuppliesBinding(@NonNull ScrollView rootView,
      @NonNull FancyButton addItemButton, @NonNull HintButton hintButton,
      @NonNull FormTextField itemInput, @NonNull LinearLayout listLayout, @NonNull View view) {
    this.rootView = rootView;
    this.addItemButton = addItemButton;
    this.hintButton = hintButton;
    this.itemInput = itemInput;
    this.listLayout = listLayout;
    this.view = view;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateAddSuppliesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateAddSuppliesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_project_create_add_supplies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateAddSuppliesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If several children are absent, only the first in this sequence is reported. For example,
      // with itemInput and view both gone, the message names itemInput.
      id = R.id.addItemButton;
      FancyButton addItemButton = rootView.findViewById(id);
      if (addItemButton == null) {
        break missingId;
      }

      id = R.id.hintButton;
      HintButton hintButton = rootView.findViewById(id);
      if (hintButton == null) {
        break missingId;
      }

      id = R.id.itemInput;
      FormTextField itemInput = rootView.findViewById(id);
      if (itemInput == null) {
        break missingId;
      }

      id = R.id.listLayout;
      LinearLayout listLayout = rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The ScrollView cast comes after all lookups, so a wrong root type surfaces as
      // ClassCastException only once every child was found.
      return new FragmentProjectCreateAddSuppliesBinding((ScrollView) rootView, addItemButton,
          hintButton, itemInput, listLayout, view);
    }
    // getResourceName resolves the failed id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
