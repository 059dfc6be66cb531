/*
 * Wraps the volume layout so that its single SeekBar and its LinearLayout root are reached through
 * fields. inflate builds the view tree and hands it to bind. bind checks for the SeekBar and
 * either returns the holder or throws a NullPointerException carrying the resource name of the
 * missing ID.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class FragmentProjectCreateVideoEditMediaVideoVolumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekBar;

  private FragmentProjectCreateVideoEditMediaVideoVolumeBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaVideoVolumeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated without container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaVideoVolumeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the return value the layout root, not the parent, which bind relies
    // on for its lookup and its cast.
    View root = inflater.inflate(R.layout.fragment_project_create_video_edit_media_video_volume, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; the holder is built from the same root either way.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaVideoVolumeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentProjectCreateVideoEditMediaVideoVolumeBinding((LinearLayout) rootView,
          seekBar);
    }
    // Reached only after a break, so id holds the SeekBar ID; getResourceName turns that number
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
