/*
 * Binds a layout whose LinearLayout root holds a RadioGroupPlus with id addressGroup and a
 * FancyButton with id doneButton. inflate creates the tree and hands it to bind. bind looks up
 * both views in that order and returns a holder only when both exist.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.RadioGroupPlus;

public final class FragmentFedExAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroupPlus addressGroup;

  @NonNull
  public final FancyButton doneButton;

  private FragmentFedExAddressBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroupPlus addressGroup, @NonNull FancyButton doneButton) {
    this.rootView = rootView;
    this.addressGroup = addressGroup;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFedExAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFedExAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root, not the container, is returned. Attaching is then
    // manual and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fed_ex_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFedExAddressBinding bind(@NonNull View rootView) {
    int id;
    // If only doneButton is missing, addressGroup passes, id becomes R.id.doneButton, and the
    // break leads to an exception naming that resource.
    missingId: {
      id = R.id.addressGroup;
      RadioGroupPlus addressGroup = ViewBindings.findChildViewById(rootView, id);
      if (addressGroup == null) {
        break missingId;
      }

      id = R.id.doneButton;
      FancyButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentFedExAddressBinding((LinearLayout) rootView, addressGroup, doneButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
