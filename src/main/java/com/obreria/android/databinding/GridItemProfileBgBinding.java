/*
 * Gives typed access to the profile grid item layout: a RelativeLayout root with two FrameLayouts,
 * an ImageButton and an AspectRatioImageView. Both inflate overloads inflate
 * R.layout.grid_item_profile_bg and call bind. bind looks up the four children in field order and
 * either builds the binding or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.AspectRatioImageView;
import com.obreria.android.R;

public final class GridItemProfileBgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageButton imageButton;

  /**
   * Typed as the app's AspectRatioImageView, so the view found under this id must be of that
   * class. findChildViewById's generic result is assigned to a typed local in bind, and a view of
   * another class fails there with a ClassCastException.
   */
  @NonNull
  public final AspectRatioImageView imageView;

  @NonNull
  public final FrameLayout profileGridFrame;

  private GridItemProfileBgBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frame,
      @NonNull ImageButton imageButton, @NonNull AspectRatioImageView imageView,
      @NonNull FrameLayout profileGridFrame) {
    this.rootView = rootView;
    this.frame = frame;
    this.imageButton = imageButton;
    this.imageView = imageView;
    this.profileGridFrame = profileGridFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemProfileBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemProfileBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the RelativeLayout
    // root while still applying the parent's LayoutParams.
    View root = inflater.inflate(R.layout.grid_item_profile_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemProfileBgBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      AspectRatioImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.profileGridFrame;
      FrameLayout profileGridFrame = ViewBindings.findChildViewById(rootView, id);
      if (profileGridFrame == null) {
        break missingId;
      }

      // All four children were found; the cast still requires the root to be a RelativeLayout,
      // otherwise a ClassCastException is thrown instead of the missing-view error.
      return new GridItemProfileBgBinding((RelativeLayout) rootView, frame, imageButton, imageView,
          profileGridFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
