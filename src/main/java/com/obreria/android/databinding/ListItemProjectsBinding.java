/*
 * Binds the list_item_projects layout, whose root is a FrameLayout, to an image button, a
 * SimpleDraweeView and four text views. Both inflate overloads end in bind. bind looks up the six
 * children by id in declaration order and throws naming the first one absent; otherwise it casts
 * the root and builds the binding. No public field refers to the root itself; it is reachable only
 * through getRoot.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obreria.android.R;

public final class ListItemProjectsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton imageButtonProject;

  /**
   * Typed as SimpleDraweeView, so a view of another class under this id makes bind throw
   * ClassCastException at the assignment rather than the missing-view error.
   */
  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView textViewCraftingTime;

  @NonNull
  public final TextView textViewFeaturedProject;

  @NonNull
  public final TextView textViewProjectName;

  @NonNull
  public final TextView textViewProjectSkillLevel;

  /**
   * Private; bind supplies the six looked-up children plus the cast root.
   */
  private ListItemProjectsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton imageButtonProject, @NonNull SimpleDraweeView imageView,
      @NonNull TextView textViewCraftingTime, @NonNull TextView textViewFeaturedProject,
      @NonNull TextView textViewProjectName, @NonNull TextView textViewProjectSkillLevel) {
    this.rootView = rootView;
    this.imageButtonProject = imageButtonProject;
    this.imageView = imageView;
    this.textViewCraftingTime = textViewCraftingTime;
    this.textViewFeaturedProject = textViewFeaturedProject;
    this.textViewProjectName = textViewProjectName;
    this.textViewProjectSkillLevel = textViewProjectSkillLevel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProjectsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind receives the FrameLayout root, not parent.
    View root = inflater.inflate(R.layout.list_item_projects, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProjectsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so it can be reported below.
    int id;
    missingId: {
      id = R.id.imageButtonProject;
      ImageButton imageButtonProject = rootView.findViewById(id);
      if (imageButtonProject == null) {
        break missingId;
      }

      id = R.id.imageView;
      SimpleDraweeView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textViewCraftingTime;
      TextView textViewCraftingTime = rootView.findViewById(id);
      if (textViewCraftingTime == null) {
        break missingId;
      }

      id = R.id.textViewFeaturedProject;
      TextView textViewFeaturedProject = rootView.findViewById(id);
      if (textViewFeaturedProject == null) {
        break missingId;
      }

      id = R.id.textViewProjectName;
      TextView textViewProjectName = rootView.findViewById(id);
      if (textViewProjectName == null) {
        break missingId;
      }

      id = R.id.textViewProjectSkillLevel;
      TextView textViewProjectSkillLevel = rootView.findViewById(id);
      if (textViewProjectSkillLevel == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast then requires the root to be a
      // FrameLayout.
      return new ListItemProjectsBinding((FrameLayout) rootView, imageButtonProject, imageView,
          textViewCraftingTime, textViewFeaturedProject, textViewProjectName,
          textViewProjectSkillLevel);
    }
    // Converts the numeric id left by the failing step into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
