/*
 * Turns the trim layout into one object that holds its LinearLayout root, a clip-length TextView
 * and a VideoTrimBar, so callers use fields instead of repeated lookups. Both inflate overloads
 * lead to bind, which looks each view up under the root. It either builds the object or throws,
 * naming the first ID it could not find. Callers keep the result and show getRoot.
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
import com.obreria.android.custom.VideoTrimBar;

public final class FragmentProjectCreateVideoEditMediaVideoTrimBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clipLengthTextView;

  @NonNull
  public final VideoTrimBar videoTrimBar;

  private FragmentProjectCreateVideoEditMediaVideoTrimBinding(@NonNull LinearLayout rootView,
      @NonNull TextView clipLengthTextView, @NonNull VideoTrimBar videoTrimBar) {
    this.rootView = rootView;
    this.clipLengthTextView = clipLengthTextView;
    this.videoTrimBar = videoTrimBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaVideoTrimBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached; use the
    // three-argument overload when parent-sized params matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaVideoTrimBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, with parent only supplying layout params; attaching
    // is done below so that bind receives the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_project_create_video_edit_media_video_trim, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws a NullPointerException here, before any binding
      // happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaVideoTrimBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The ID is stored in id before each lookup so that, after a break, id names the view that
      // was missing; if clipLengthTextView is found but videoTrimBar is not, the message names
      // videoTrimBar.
      id = R.id.clipLengthTextView;
      TextView clipLengthTextView = rootView.findViewById(id);
      if (clipLengthTextView == null) {
        break missingId;
      }

      id = R.id.videoTrimBar;
      VideoTrimBar videoTrimBar = rootView.findViewById(id);
      if (videoTrimBar == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentProjectCreateVideoEditMediaVideoTrimBinding((LinearLayout) rootView,
          clipLengthTextView, videoTrimBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
