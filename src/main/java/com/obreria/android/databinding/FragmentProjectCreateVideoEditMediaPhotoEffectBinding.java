/*
 * Holds direct references to a LinearLayout-rooted layout with two ImageButtons and two TextViews,
 * named for a start and an end. inflate builds the tree and passes the root to bind. bind looks up
 * both buttons and then both texts by ID, and builds the instance only when all four exist.
 * Otherwise bind throws NullPointerException naming the first missing ID.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class FragmentProjectCreateVideoEditMediaPhotoEffectBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the passed view, so the layout root must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imageButtonEnd;

  @NonNull
  public final ImageButton imageButtonStart;

  @NonNull
  public final TextView textViewEnd;

  @NonNull
  public final TextView textViewStart;

  private FragmentProjectCreateVideoEditMediaPhotoEffectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imageButtonEnd, @NonNull ImageButton imageButtonStart,
      @NonNull TextView textViewEnd, @NonNull TextView textViewStart) {
    this.rootView = rootView;
    this.imageButtonEnd = imageButtonEnd;
    this.imageButtonStart = imageButtonStart;
    this.textViewEnd = textViewEnd;
    this.textViewStart = textViewStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaPhotoEffectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaPhotoEffectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root; attaching is done only through
    // addView below.
    View root = inflater.inflate(R.layout.fragment_project_create_video_edit_media_photo_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaPhotoEffectBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below by its ID.
    int id;
    missingId: {
      // Lookup order is imageButtonEnd, imageButtonStart, textViewEnd, textViewStart, and the
      // first null ends the block.
      id = R.id.imageButtonEnd;
      ImageButton imageButtonEnd = rootView.findViewById(id);
      if (imageButtonEnd == null) {
        break missingId;
      }

      id = R.id.imageButtonStart;
      ImageButton imageButtonStart = rootView.findViewById(id);
      if (imageButtonStart == null) {
        break missingId;
      }

      id = R.id.textViewEnd;
      TextView textViewEnd = rootView.findViewById(id);
      if (textViewEnd == null) {
        break missingId;
      }

      id = R.id.textViewStart;
      TextView textViewStart = rootView.findViewById(id);
      if (textViewStart == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, end before start; the two buttons and the two
      // texts share a type, so swapped arguments would still compile but bind the wrong widgets.
      return new FragmentProjectCreateVideoEditMediaPhotoEffectBinding((LinearLayout) rootView,
          imageButtonEnd, imageButtonStart, textViewEnd, textViewStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
