/*
 * Wraps an inflated LinearLayout row and gives one typed field for each of its four child views:
 * an ImageView and three TextViews. Both inflate overloads build the row from its layout resource
 * and pass it to bind. bind looks up each child by ID and returns the finished binding, or throws
 * as soon as one child is absent. The fields are final and are set once in the private
 * constructor, so callers can only get an instance through inflate or bind.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class ListItemProjectsInstructionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView stepVideoPlayButton;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewStep;

  private ListItemProjectsInstructionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView stepVideoPlayButton,
      @NonNull TextView textViewDesc, @NonNull TextView textViewStep) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.stepVideoPlayButton = stepVideoPlayButton;
    this.textViewDesc = textViewDesc;
    this.textViewStep = textViewStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProjectsInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProjectsInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout parameters, but it
    // returns the row itself rather than the parent. The row is then added by hand only when
    // asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_projects_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProjectsInstructionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check. A break out of this labeled block
    // therefore leaves id naming the first child that was not found. Lookups run in field order
    // and stop at the first miss.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.stepVideoPlayButton;
      TextView stepVideoPlayButton = rootView.findViewById(id);
      if (stepVideoPlayButton == null) {
        break missingId;
      }

      id = R.id.textViewDesc;
      TextView textViewDesc = rootView.findViewById(id);
      if (textViewDesc == null) {
        break missingId;
      }

      id = R.id.textViewStep;
      TextView textViewStep = rootView.findViewById(id);
      if (textViewStep == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type fails here with a
      // ClassCastException instead of the missing-ID error.
      return new ListItemProjectsInstructionBinding((LinearLayout) rootView, imageView,
          stepVideoPlayButton, textViewDesc, textViewStep);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
