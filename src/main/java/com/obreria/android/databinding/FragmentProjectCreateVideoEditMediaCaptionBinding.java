/*
 * Holds direct references to the views of the caption editing screen under a LinearLayout root: an
 * add-caption FrameLayout with a TextView, a caption list, layouts for font and color options and
 * a video scrub bar. inflate builds the tree and passes the root to bind. bind looks up all seven
 * children by ID before calling the private constructor, so a returned instance never has a null
 * field. A missing child ends bind with a NullPointerException naming that child's ID.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.custom.VideoScrubBar;

public final class FragmentProjectCreateVideoEditMediaCaptionBinding implements ViewBinding {
  /**
   * Returned by getRoot; the layout's root must be a LinearLayout, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout addCaptionButton;

  @NonNull
  public final TextView addCaptionButtonText;

  @NonNull
  public final LinearLayout captionList;

  @NonNull
  public final LinearLayout colorOptions;

  @NonNull
  public final LinearLayout fontAndColorOptions;

  @NonNull
  public final LinearLayout fontOptions;

  @NonNull
  public final VideoScrubBar videoScrubBar;

  private FragmentProjectCreateVideoEditMediaCaptionBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout addCaptionButton, @NonNull TextView addCaptionButtonText,
      @NonNull LinearLayout captionList, @NonNull LinearLayout colorOptions,
      @NonNull LinearLayout fontAndColorOptions, @NonNull LinearLayout fontOptions,
      @NonNull VideoScrubBar videoScrubBar) {
    this.rootView = rootView;
    this.addCaptionButton = addCaptionButton;
    this.addCaptionButtonText = addCaptionButtonText;
    this.captionList = captionList;
    this.colorOptions = colorOptions;
    this.fontAndColorOptions = fontAndColorOptions;
    this.fontOptions = fontOptions;
    this.videoScrubBar = videoScrubBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaCaptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaCaptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards keeps the returned root the layout's own
    // root whether or not attachToParent is set. Had true been passed to the inflater, it would
    // return the parent instead, and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.fragment_project_create_video_edit_media_caption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaCaptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below by its ID.
    int id;
    missingId: {
      id = R.id.addCaptionButton;
      FrameLayout addCaptionButton = rootView.findViewById(id);
      if (addCaptionButton == null) {
        break missingId;
      }

      id = R.id.addCaptionButtonText;
      // findViewById searches the whole subtree, so this TextView is found even when it sits
      // inside addCaptionButton rather than directly under the root.
      TextView addCaptionButtonText = rootView.findViewById(id);
      if (addCaptionButtonText == null) {
        break missingId;
      }

      id = R.id.captionList;
      LinearLayout captionList = rootView.findViewById(id);
      if (captionList == null) {
        break missingId;
      }

      id = R.id.colorOptions;
      LinearLayout colorOptions = rootView.findViewById(id);
      if (colorOptions == null) {
        break missingId;
      }

      id = R.id.fontAndColorOptions;
      LinearLayout fontAndColorOptions = rootView.findViewById(id);
      if (fontAndColorOptions == null) {
        break missingId;
      }

      id = R.id.fontOptions;
      LinearLayout fontOptions = rootView.findViewById(id);
      if (fontOptions == null) {
        break missingId;
      }

      id = R.id.videoScrubBar;
      VideoScrubBar videoScrubBar = rootView.findViewById(id);
      if (videoScrubBar == null) {
        break missingId;
      }

      // The root needs no lookup of its own; it is cast and stored alongside the seven children
      // found above.
      return new FragmentProjectCreateVideoEditMediaCaptionBinding((LinearLayout) rootView,
          addCaptionButton, addCaptionButtonText, captionList, colorOptions, fontAndColorOptions,
          fontOptions, videoScrubBar);
    }
    // For example, if fontOptions alone were absent, the five earlier lookups pass, id holds
    // R.id.fontOptions, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
