/*
 * Holds direct references to a VideoSpeedBar and a TextView under a LinearLayout root, letting
 * callers work with the bar and update the text without repeated lookups. inflate builds the tree
 * and passes the root to bind. bind finds both children by ID and constructs the instance only
 * when both exist.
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

import com.obreria.android.R;
import com.obreria.android.custom.VideoSpeedBar;

public final class FragmentProjectCreateVideoEditMediaVideoSpeedBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the passed view here after casting it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VideoSpeedBar videoSpeedBar;

  @NonNull
  public final TextView videoSpeedTextView;

  private FragmentProjectCreateVideoEditMediaVideoSpeedBinding(@NonNull LinearLayout rootView,
      @NonNull VideoSpeedBar videoSpeedBar, @NonNull TextView videoSpeedTextView) {
    this.rootView = rootView;
    this.videoSpeedBar = videoSpeedBar;
    this.videoSpeedTextView = videoSpeedTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaVideoSpeedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment; the caller adds the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaVideoSpeedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root rather than the parent;
    // addView below attaches only when requested.
    View root = inflater.inflate(R.layout.fragment_project_create_video_edit_media_video_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaVideoSpeedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below by its ID.
    int id;
    missingId: {
      // The bar is checked before the text view, so if both are absent only the bar's ID appears
      // in the exception.
      id = R.id.videoSpeedBar;
      VideoSpeedBar videoSpeedBar = rootView.findViewById(id);
      if (videoSpeedBar == null) {
        break missingId;
      }

      id = R.id.videoSpeedTextView;
      TextView videoSpeedTextView = rootView.findViewById(id);
      if (videoSpeedTextView == null) {
        break missingId;
      }

      return new FragmentProjectCreateVideoEditMediaVideoSpeedBinding((LinearLayout) rootView,
          videoSpeedBar, videoSpeedTextView);
    }
    // getResourceName expands the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
