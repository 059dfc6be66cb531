/*
 * Binds the music layout, whose ScrollView root holds a LinearLayout called songList, into one
 * object with a field for each. Callers go through inflate, which builds the tree and calls bind.
 * bind throws a NullPointerException naming songList's ID if the tree lacks it.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class FragmentProjectCreateVideoMusicBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout songList;

  private FragmentProjectCreateVideoMusicBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout songList) {
    this.rootView = rootView;
    this.songList = songList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateVideoMusicBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The one-argument form never attaches and gives the root no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateVideoMusicBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets matching layout params; attaching is left to the step
    // below.
    View root = inflater.inflate(R.layout.fragment_project_create_video_music, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; with a null one this throws before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateVideoMusicBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.songList;
      LinearLayout songList = rootView.findViewById(id);
      if (songList == null) {
        break missingId;
      }

      // The root must be a ScrollView, or the cast throws ClassCastException.
      return new FragmentProjectCreateVideoMusicBinding((ScrollView) rootView, songList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
