/*
 * Binds the fragment_project_create_add_instructions layout, a ScrollView root holding a
 * FancyButton addStepButton, a HintButton hintButton and a DraggableLinearLayout
 * instructionLayout. bind finds the three children by id in that order. instructionScrollView is
 * not looked up; it is the root itself, so it and getRoot return the same ScrollView. Construction
 * happens only after every lookup succeeds, and the first failed lookup is named in the thrown
 * NullPointerException.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.custom.DraggableLinearLayout;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.HintButton;

public final class FragmentProjectCreateAddInstructionsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FancyButton addStepButton;

  @NonNull
  public final HintButton hintButton;

  @NonNull
  public final DraggableLinearLayout instructionLayout;

  @NonNull
  public final ScrollView instructionScrollView;

  private FragmentProjectCreateAddInstructionsBinding(@NonNull ScrollView rootView,
      @NonNull FancyButton addStepButton, @NonNull HintButton hintButton,
      @NonNull DraggableLinearLayout instructionLayout,
      @NonNull ScrollView instructionScrollView) {
    this.rootView = rootView;
    this.addStepButton = addStepButton;
    this.hintButton = hintButton;
    this.instructionLayout = instructionLayout;
    this.instructionScrollView = instructionScrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateAddInstructionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateAddInstructionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated ScrollView rather than parent, and the casts in
    // bind depend on that.
    View root = inflater.inflate(R.layout.fragment_project_create_add_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateAddInstructionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addStepButton;
      FancyButton addStepButton = rootView.findViewById(id);
      if (addStepButton == null) {
        break missingId;
      }

      id = R.id.hintButton;
      HintButton hintButton = rootView.findViewById(id);
      if (hintButton == null) {
        break missingId;
      }

      id = R.id.instructionLayout;
      DraggableLinearLayout instructionLayout = rootView.findViewById(id);
      if (instructionLayout == null) {
        break missingId;
      }

      // No findViewById here: the root is reused as instructionScrollView, and the cast throws
      // ClassCastException if bind receives anything but a ScrollView.
      ScrollView instructionScrollView = (ScrollView) rootView;

      // rootView and instructionScrollView are passed as the same object.
      return new FragmentProjectCreateAddInstructionsBinding((ScrollView) rootView, addStepButton,
          hintButton, instructionLayout, instructionScrollView);
    }
    // id here is whichever of addStepButton, hintButton or instructionLayout failed; the root cast
    // above never changes it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
