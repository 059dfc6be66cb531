/*
 * Wraps the dialog_timeline_transitions layout: a LinearLayout root containing a done button and a
 * nested LinearLayout named transitionList. inflate inflates the layout and passes its root to
 * bind. bind returns an instance only when both ids resolve, and otherwise throws naming the
 * missing one.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

/**
 * The constructor is private, so every instance comes from bind with both views present.
 */
public final class DialogTimelineTransitionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final LinearLayout transitionList;

  private DialogTimelineTransitionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView doneButton, @NonNull LinearLayout transitionList) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.transitionList = transitionList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimelineTransitionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimelineTransitionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.dialog_timeline_transitions, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimelineTransitionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.doneButton;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.transitionList;
      // Both the root and this child must be LinearLayouts; a view with this id of another class
      // throws ClassCastException on assignment.
      LinearLayout transitionList = ViewBindings.findChildViewById(rootView, id);
      if (transitionList == null) {
        break missingId;
      }

      return new DialogTimelineTransitionsBinding((LinearLayout) rootView, doneButton,
          transitionList);
    }
    // Only a break reaches here, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
