/*
 * Binds the twelve child views of the list_item_instruction layout to typed final fields, with the
 * LinearLayout root exposed through getRoot. inflate creates the tree and passes its root to bind.
 * bind looks each child up by id, one after another, and constructs the binding only when every
 * lookup succeeds. The first id that cannot be found stops the search, and its resource name goes
 * into a NullPointerException. A found view of the wrong type instead fails its assignment with a
 * ClassCastException.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FormMultilineTextField;
import com.obreria.android.custom.PreviewVideoFrame;

public final class ListItemInstructionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView instructionImage;

  /**
   * Typed as FormMultilineTextField, so the view under R.id.instructionInput must be that class or
   * a subclass for bind to succeed.
   */
  @NonNull
  public final FormMultilineTextField instructionInput;

  @NonNull
  public final PreviewVideoFrame instructionVideo;

  @NonNull
  public final FrameLayout itemDragHandle;

  @NonNull
  public final LinearLayout layoutAddStepDelete;

  @NonNull
  public final TextView photoToggleButton;

  @NonNull
  public final TextView stepText;

  @NonNull
  public final TextView textViewAddStepDelete;

  @NonNull
  public final TextView textViewAddStepDeleteCancel;

  @NonNull
  public final TextView textViewAddStepDeleteConfirm;

  @NonNull
  public final TextView textViewAddStepStatic;

  /**
   * Held only as a plain View, so any view type under R.id.view passes bind's lookup.
   */
  @NonNull
  public final View view;

  private ListItemInstructionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView instructionImage, @NonNull FormMultilineTextField instructionInput,
      @NonNull PreviewVideoFrame instructionVideo, @NonNull FrameLayout itemDragHandle,
      @NonNull LinearLayout layoutAddStepDelete, @NonNull TextView photoToggleButton,
      @NonNull TextView stepText, @NonNull TextView textViewAddStepDelete,
      @NonNull TextView textViewAddStepDeleteCancel, @NonNull TextView textViewAddStepDeleteConfirm,
      @NonNull TextView textViewAddStepStatic, @NonNull View view) {
    this.rootView = rootView;
    this.instructionImage = instructionImage;
    this.instructionInput = instructionInput;
    this.instructionVideo = instructionVideo;
    this.itemDragHandle = itemDragHandle;
    this.layoutAddStepDelete = layoutAddStepDelete;
    this.photoToggleButton = photoToggleButton;
    this.stepText = stepText;
    this.textViewAddStepDelete = textViewAddStepDelete;
    this.textViewAddStepDeleteCancel = textViewAddStepDeleteCancel;
    this.textViewAddStepDeleteConfirm = textViewAddStepDeleteConfirm;
    this.textViewAddStepStatic = textViewAddStepStatic;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the inflated root itself;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.list_item_instruction, parent, false);
    // Requires a non-null parent when attachToParent is true. The root is added before bind, so a
    // failing bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemInstructionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a forward-only exit: any null lookup breaks out to the throw with id
    // still set to that lookup's id, and all later lookups are skipped.
    missingId: {
      id = R.id.instructionImage;
      ImageView instructionImage = ViewBindings.findChildViewById(rootView, id);
      if (instructionImage == null) {
        break missingId;
      }

      id = R.id.instructionInput;
      // The target type is inferred from the declared local, so the found view is cast to
      // FormMultilineTextField at this assignment.
      FormMultilineTextField instructionInput = ViewBindings.findChildViewById(rootView, id);
      if (instructionInput == null) {
        break missingId;
      }

      id = R.id.instructionVideo;
      PreviewVideoFrame instructionVideo = ViewBindings.findChildViewById(rootView, id);
      if (instructionVideo == null) {
        break missingId;
      }

      id = R.id.itemDragHandle;
      FrameLayout itemDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (itemDragHandle == null) {
        break missingId;
      }

      id = R.id.layoutAddStepDelete;
      LinearLayout layoutAddStepDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddStepDelete == null) {
        break missingId;
      }

      id = R.id.photoToggleButton;
      TextView photoToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (photoToggleButton == null) {
        break missingId;
      }

      id = R.id.stepText;
      TextView stepText = ViewBindings.findChildViewById(rootView, id);
      if (stepText == null) {
        break missingId;
      }

      id = R.id.textViewAddStepDelete;
      TextView textViewAddStepDelete = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddStepDelete == null) {
        break missingId;
      }

      id = R.id.textViewAddStepDeleteCancel;
      TextView textViewAddStepDeleteCancel = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddStepDeleteCancel == null) {
        break missingId;
      }

      id = R.id.textViewAddStepDeleteConfirm;
      TextView textViewAddStepDeleteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddStepDeleteConfirm == null) {
        break missingId;
      }

      id = R.id.textViewAddStepStatic;
      TextView textViewAddStepStatic = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddStepStatic == null) {
        break missingId;
      }

      // This is the last lookup; only once it succeeds is the constructor reached.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all twelve children are found, so a root of
      // another type throws ClassCastException rather than the missing-view exception.
      return new ListItemInstructionBinding((LinearLayout) rootView, instructionImage,
          instructionInput, instructionVideo, itemDragHandle, layoutAddStepDelete, photoToggleButton,
          stepText, textViewAddStepDelete, textViewAddStepDeleteCancel, textViewAddStepDeleteConfirm,
          textViewAddStepStatic, view);
    }
    // Example: if stepText is absent, id equals R.id.stepText, and the message ends with its
    // resource name, of the form package:id/stepText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
