/*
 * Holds direct references to the views of the media editing screen under a ScrollView root: a
 * pager, a hint button, three preview views and a radio group of tabs. The inflate overloads build
 * the tree and hand its root to bind. bind resolves the six children by ID in field order and
 * throws on the first one it cannot find. A successful bind returns an instance whose final fields
 * never change afterwards.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.WrapContentViewPager;
import com.obreria.android.custom.GLPreviewVideoFrame;
import com.obreria.android.custom.HintButton;
import com.obreria.android.custom.PreviewKenBurnsFrame;
import com.obreria.android.custom.SquareImageView;

public final class FragmentProjectCreateVideoEditMediaBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ScrollView, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final WrapContentViewPager container;

  @NonNull
  public final HintButton hintButton;

  @NonNull
  public final PreviewKenBurnsFrame previewKenBurnsFrame;

  @NonNull
  public final SquareImageView previewPhotoView;

  @NonNull
  public final GLPreviewVideoFrame previewVideoFrame;

  @NonNull
  public final RadioGroup tabs;

  private FragmentProjectCreateVideoEditMediaBinding(@NonNull ScrollView rootView,
      @NonNull WrapContentViewPager container, @NonNull HintButton hintButton,
      @NonNull PreviewKenBurnsFrame previewKenBurnsFrame,
      @NonNull SquareImageView previewPhotoView, @NonNull GLPreviewVideoFrame previewVideoFrame,
      @NonNull RadioGroup tabs) {
    this.rootView = rootView;
    this.container = container;
    this.hintButton = hintButton;
    this.previewKenBurnsFrame = previewKenBurnsFrame;
    this.previewPhotoView = previewPhotoView;
    this.previewVideoFrame = previewVideoFrame;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, leaving it detached and without parent-supplied layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the addView step so that
    // bind works on the same root either way.
    View root = inflater.inflate(R.layout.fragment_project_create_video_edit_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below by its ID.
    int id;
    missingId: {
      // Lookups run in field order and the first null stops the rest, so only one missing ID is
      // reported even if several are absent.
      id = R.id.container;
      WrapContentViewPager container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.hintButton;
      HintButton hintButton = rootView.findViewById(id);
      if (hintButton == null) {
        break missingId;
      }

      id = R.id.previewKenBurnsFrame;
      PreviewKenBurnsFrame previewKenBurnsFrame = rootView.findViewById(id);
      if (previewKenBurnsFrame == null) {
        break missingId;
      }

      id = R.id.previewPhotoView;
      SquareImageView previewPhotoView = rootView.findViewById(id);
      if (previewPhotoView == null) {
        break missingId;
      }

      id = R.id.previewVideoFrame;
      GLPreviewVideoFrame previewVideoFrame = rootView.findViewById(id);
      if (previewVideoFrame == null) {
        break missingId;
      }

      id = R.id.tabs;
      RadioGroup tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null views, which is what lets every field
      // be declared @NonNull.
      return new FragmentProjectCreateVideoEditMediaBinding((ScrollView) rootView, container,
          hintButton, previewKenBurnsFrame, previewPhotoView, previewVideoFrame, tabs);
    }
    // getResourceName turns the numeric ID kept in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
