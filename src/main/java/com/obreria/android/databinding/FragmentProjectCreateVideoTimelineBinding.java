/*
 * Collects the timeline layout's views into one object: buttons for adding clips, music and a
 * theme, a draggable clip list, a hint button, a SimpleDraweeView from the Fresco library,
 * empty-state views, a preview frame and two plain Views. inflate builds the tree and passes it to
 * bind, which resolves twelve child IDs one after another. It stops at the first missing one and
 * throws a NullPointerException named after it. The root ScrollView is exposed twice, through
 * getRoot and through timelineScrollView, and both hold the same object.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obreria.android.R;
import com.obreria.android.custom.DraggableLinearLayout;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.HintButton;

public final class FragmentProjectCreateVideoTimelineBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FancyButton addClipsButton;

  @NonNull
  public final FancyButton addMusicButton;

  @NonNull
  public final FancyButton addThemeButton;

  @NonNull
  public final DraggableLinearLayout clipListLayout;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final HintButton hintButton;

  @NonNull
  public final LinearLayout musicThemeControls;

  @NonNull
  public final FrameLayout previewVideoFrameLayout;

  @NonNull
  public final SimpleDraweeView simpleDraweeView;

  @NonNull
  public final TextView textViewEmptyState;

  /**
   * This is the root ScrollView itself, not a child, so changing it affects the whole layout, just
   * as changing getRoot() would.
   */
  @NonNull
  public final ScrollView timelineScrollView;

  /**
   * view3 and view4 are typed only as View, so callers must cast them to use anything more
   * specific.
   */
  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  private FragmentProjectCreateVideoTimelineBinding(@NonNull ScrollView rootView,
      @NonNull FancyButton addClipsButton, @NonNull FancyButton addMusicButton,
      @NonNull FancyButton addThemeButton, @NonNull DraggableLinearLayout clipListLayout,
      @NonNull LinearLayout emptyStateLayout, @NonNull HintButton hintButton,
      @NonNull LinearLayout musicThemeControls, @NonNull FrameLayout previewVideoFrameLayout,
      @NonNull SimpleDraweeView simpleDraweeView, @NonNull TextView textViewEmptyState,
      @NonNull ScrollView timelineScrollView, @NonNull View view3, @NonNull View view4) {
    this.rootView = rootView;
    this.addClipsButton = addClipsButton;
    this.addMusicButton = addMusicButton;
    this.addThemeButton = addThemeButton;
    this.clipListLayout = clipListLayout;
    this.emptyStateLayout = emptyStateLayout;
    this.hintButton = hintButton;
    this.musicThemeControls = musicThemeControls;
    this.previewVideoFrameLayout = previewVideoFrameLayout;
    this.simpleDraweeView = simpleDraweeView;
    this.textViewEmptyState = textViewEmptyState;
    this.timelineScrollView = timelineScrollView;
    this.view3 = view3;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateVideoTimelineBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root has no container layout params; the three-argument
    // overload gives it a parent's params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateVideoTimelineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's ScrollView root, which bind casts;
    // attaching is handled separately.
    View root = inflater.inflate(R.layout.fragment_project_create_video_timeline, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when the flag is true; otherwise a NullPointerException is
      // thrown before any views are bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateVideoTimelineBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Each ID goes into id before its lookup, so a break leaves id naming the missing view; with
      // addClipsButton present and addMusicButton absent, the message names addMusicButton and no
      // later view is searched.
      id = R.id.addClipsButton;
      FancyButton addClipsButton = rootView.findViewById(id);
      if (addClipsButton == null) {
        break missingId;
      }

      id = R.id.addMusicButton;
      FancyButton addMusicButton = rootView.findViewById(id);
      if (addMusicButton == null) {
        break missingId;
      }

      id = R.id.addThemeButton;
      FancyButton addThemeButton = rootView.findViewById(id);
      if (addThemeButton == null) {
        break missingId;
      }

      id = R.id.clipListLayout;
      DraggableLinearLayout clipListLayout = rootView.findViewById(id);
      if (clipListLayout == null) {
        break missingId;
      }

      id = R.id.emptyStateLayout;
      LinearLayout emptyStateLayout = rootView.findViewById(id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.hintButton;
      HintButton hintButton = rootView.findViewById(id);
      if (hintButton == null) {
        break missingId;
      }

      id = R.id.musicThemeControls;
      LinearLayout musicThemeControls = rootView.findViewById(id);
      if (musicThemeControls == null) {
        break missingId;
      }

      id = R.id.previewVideoFrameLayout;
      FrameLayout previewVideoFrameLayout = rootView.findViewById(id);
      if (previewVideoFrameLayout == null) {
        break missingId;
      }

      id = R.id.simpleDraweeView;
      SimpleDraweeView simpleDraweeView = rootView.findViewById(id);
      if (simpleDraweeView == null) {
        break missingId;
      }

      id = R.id.textViewEmptyState;
      TextView textViewEmptyState = rootView.findViewById(id);
      if (textViewEmptyState == null) {
        break missingId;
      }

      // No lookup is made here: the root is itself the ScrollView, so it is cast and reused, and
      // id keeps the previous value, which cannot be reported because nothing here breaks.
      ScrollView timelineScrollView = (ScrollView) rootView;

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      // Every one of the twelve lookups succeeded; the first argument and timelineScrollView are
      // the same object.
      return new FragmentProjectCreateVideoTimelineBinding((ScrollView) rootView, addClipsButton,
          addMusicButton, addThemeButton, clipListLayout, emptyStateLayout, hintButton,
          musicThemeControls, previewVideoFrameLayout, simpleDraweeView, textViewEmptyState,
          timelineScrollView, view3, view4);
    }
    // id holds whichever child ID broke out first, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
