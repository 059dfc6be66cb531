/*
 * Wraps the pick-up-person dialog layout in an object with typed references to its two
 * FancyButtons and two FormTextFields. Callers either inflate the layout through an inflate
 * overload, which ends in bind, or pass an already inflated root straight to bind. bind finds
 * every view before it builds the object. A returned binding therefore has all four fields set,
 * and a layout missing any of them fails at bind time rather than later.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;

public final class FragmentPickUpPersonDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FancyButton addButton;

  @NonNull
  public final FormTextField altFirstNameInput;

  @NonNull
  public final FormTextField altLastNameInput;

  @NonNull
  public final FancyButton cancelButton;

  /**
   * Private, so instances come only from bind, after each view lookup has succeeded.
   */
  private FragmentPickUpPersonDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FancyButton addButton, @NonNull FormTextField altFirstNameInput,
      @NonNull FormTextField altLastNameInput, @NonNull FancyButton cancelButton) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.altFirstNameInput = altFirstNameInput;
    this.altLastNameInput = altLastNameInput;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickUpPersonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickUpPersonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches by hand below. The parent is still passed so the
    // inflater can build layout params for the root from it.
    View root = inflater.inflate(R.layout.fragment_pick_up_person_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickUpPersonDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.addButton;
      // The lookup is generic, so a view with this id but another class fails the implicit cast
      // with ClassCastException rather than returning null.
      FancyButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.altFirstNameInput;
      FormTextField altFirstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (altFirstNameInput == null) {
        break missingId;
      }

      id = R.id.altLastNameInput;
      FormTextField altLastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (altLastNameInput == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      FancyButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root class throws ClassCastException here.
      return new FragmentPickUpPersonDialogBinding((FrameLayout) rootView, addButton,
          altFirstNameInput, altLastNameInput, cancelButton);
    }
    // id still holds the last id tried. If the first three views are found but not the cancel
    // button, the message ends with its resource name, id/cancelButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
