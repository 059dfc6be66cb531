/*
 * Holds direct references to the views of the project preview screen, whose root is a ScrollView
 * containing a publish button, a cover photo frame, a drawee image view and several nested
 * layouts. Either inflate overload builds the layout tree and passes its root to bind. bind looks
 * up each required child by ID and calls the private constructor only after every lookup has
 * succeeded. All fields are final and set once, so a binding stays tied to the one view tree it
 * was built from and must be rebuilt if that tree is replaced.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentProjectCreateProjectPreviewBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value of getRoot; after bind it is the same object as
   * scrollViewProject.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FancyButton buttonProjectPreviewPublishProject;

  @NonNull
  public final FrameLayout coverPhotoFrameLayout;

  @NonNull
  public final LinearLayout layoutProjectPreview;

  @NonNull
  public final LinearLayout linearLayoutProjectMedia;

  @NonNull
  public final FrameLayout previewLayout;

  /**
   * Filled without an ID lookup: bind casts the root itself, so this is the root ScrollView rather
   * than a nested one.
   */
  @NonNull
  public final ScrollView scrollViewProject;

  @NonNull
  public final SimpleDraweeView simpleDraweeView;

  private FragmentProjectCreateProjectPreviewBinding(@NonNull ScrollView rootView,
      @NonNull FancyButton buttonProjectPreviewPublishProject,
      @NonNull FrameLayout coverPhotoFrameLayout, @NonNull LinearLayout layoutProjectPreview,
      @NonNull LinearLayout linearLayoutProjectMedia, @NonNull FrameLayout previewLayout,
      @NonNull ScrollView scrollViewProject, @NonNull SimpleDraweeView simpleDraweeView) {
    this.rootView = rootView;
    this.buttonProjectPreviewPublishProject = buttonProjectPreviewPublishProject;
    this.coverPhotoFrameLayout = coverPhotoFrameLayout;
    this.layoutProjectPreview = layoutProjectPreview;
    this.linearLayoutProjectMedia = linearLayoutProjectMedia;
    this.previewLayout = previewLayout;
    this.scrollViewProject = scrollViewProject;
    this.simpleDraweeView = simpleDraweeView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateProjectPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the root receives no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateProjectPreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while a non-null parent still
    // supplies its layout params. Attaching, when asked for, happens through addView below, so
    // bind always sees the layout's own root.
    View root = inflater.inflate(R.layout.fragment_project_create_project_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateProjectPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below by its ID.
    int id;
    missingId: {
      id = R.id.buttonProjectPreviewPublishProject;
      FancyButton buttonProjectPreviewPublishProject = rootView.findViewById(id);
      if (buttonProjectPreviewPublishProject == null) {
        break missingId;
      }

      id = R.id.coverPhotoFrameLayout;
      FrameLayout coverPhotoFrameLayout = rootView.findViewById(id);
      if (coverPhotoFrameLayout == null) {
        break missingId;
      }

      id = R.id.layoutProjectPreview;
      LinearLayout layoutProjectPreview = rootView.findViewById(id);
      if (layoutProjectPreview == null) {
        break missingId;
      }

      id = R.id.linearLayoutProjectMedia;
      LinearLayout linearLayoutProjectMedia = rootView.findViewById(id);
      if (linearLayoutProjectMedia == null) {
        break missingId;
      }

      id = R.id.previewLayout;
      FrameLayout previewLayout = rootView.findViewById(id);
      if (previewLayout == null) {
        break missingId;
      }

      // The root has to be a ScrollView, since any other root type makes this cast throw
      // ClassCastException; there is no lookup here, so this step never breaks out of the block.
      ScrollView scrollViewProject = (ScrollView) rootView;

      id = R.id.simpleDraweeView;
      SimpleDraweeView simpleDraweeView = rootView.findViewById(id);
      if (simpleDraweeView == null) {
        break missingId;
      }

      return new FragmentProjectCreateProjectPreviewBinding((ScrollView) rootView,
          buttonProjectPreviewPublishProject, coverPhotoFrameLayout, layoutProjectPreview,
          linearLayoutProjectMedia, previewLayout, scrollViewProject, simpleDraweeView);
    }
    // id still holds the last ID tried. If only coverPhotoFrameLayout were absent, the button
    // lookup would have passed and the message would name coverPhotoFrameLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
