/*
 * Binds the list_item_timeline_clip layout to typed fields for the fourteen views beneath its root
 * LinearLayout. These include caption texts, a thumbnail, a time label, a transition button, a
 * drag handle and two ribbons. Either inflate overload builds the layout and hands the new root to
 * bind. bind must find all fourteen views before the private constructor runs; otherwise it throws
 * a NullPointerException naming the missing id, so no binding ever exists with a null field.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.SquareImageView;

/**
 * Instances come only from bind. The constructor is private and only stores what bind found.
 */
public final class ListItemTimelineClipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomSpacer;

  @NonNull
  public final LinearLayout clipCaptionLayout;

  @NonNull
  public final TextView clipCaptionView;

  @NonNull
  public final TextView clipCaptionViewStatic;

  @NonNull
  public final FrameLayout clipInfoFrame;

  /**
   * Typed as SquareImageView, so the view with this id must be of that class or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final SquareImageView clipThumbView;

  @NonNull
  public final FrameLayout clipThumbViewFrame;

  @NonNull
  public final TextView clipTimeView;

  @NonNull
  public final Button clipTransitionButton;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final FrameLayout itemDragHandle;

  /**
   * lowerRibbon and upperRibbon are typed as plain View, so bind accepts any view class under
   * their ids, and callers get only View methods on them.
   */
  @NonNull
  public final View lowerRibbon;

  @NonNull
  public final View upperRibbon;

  private ListItemTimelineClipBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomSpacer, @NonNull LinearLayout clipCaptionLayout,
      @NonNull TextView clipCaptionView, @NonNull TextView clipCaptionViewStatic,
      @NonNull FrameLayout clipInfoFrame, @NonNull SquareImageView clipThumbView,
      @NonNull FrameLayout clipThumbViewFrame, @NonNull TextView clipTimeView,
      @NonNull Button clipTransitionButton, @NonNull ImageView imageView6,
      @NonNull ImageView imageView7, @NonNull FrameLayout itemDragHandle,
      @NonNull View lowerRibbon, @NonNull View upperRibbon) {
    this.rootView = rootView;
    this.bottomSpacer = bottomSpacer;
    this.clipCaptionLayout = clipCaptionLayout;
    this.clipCaptionView = clipCaptionView;
    this.clipCaptionViewStatic = clipCaptionViewStatic;
    this.clipInfoFrame = clipInfoFrame;
    this.clipThumbView = clipThumbView;
    this.clipThumbViewFrame = clipThumbViewFrame;
    this.clipTimeView = clipTimeView;
    this.clipTransitionButton = clipTransitionButton;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.itemDragHandle = itemDragHandle;
    this.lowerRibbon = lowerRibbon;
    this.upperRibbon = upperRibbon;
  }

  /**
   * Narrows the return type to LinearLayout so callers need no cast to use the root's layout
   * methods.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTimelineClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params for the new root. When attachToParent is true, addView
   * attaches the root, so parent must then be non-null.
   */
  @NonNull
  public static ListItemTimelineClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_timeline_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTimelineClipBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    // The labeled block lets each failed lookup break straight to the error code. The return at
    // the block's end is reached only if no lookup breaks.
    missingId: {
      // Because id is set before each lookup, a layout that has bottomSpacer but lacks
      // clipCaptionLayout leaves id equal to R.id.clipCaptionLayout when the break fires.
      id = R.id.bottomSpacer;
      // findChildViewById searches the views under rootView and returns null when no view has the
      // id. A null ends the lookups here, so the views listed after this one are never searched.
      FrameLayout bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = R.id.clipCaptionLayout;
      LinearLayout clipCaptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (clipCaptionLayout == null) {
        break missingId;
      }

      id = R.id.clipCaptionView;
      TextView clipCaptionView = ViewBindings.findChildViewById(rootView, id);
      if (clipCaptionView == null) {
        break missingId;
      }

      id = R.id.clipCaptionViewStatic;
      TextView clipCaptionViewStatic = ViewBindings.findChildViewById(rootView, id);
      if (clipCaptionViewStatic == null) {
        break missingId;
      }

      id = R.id.clipInfoFrame;
      FrameLayout clipInfoFrame = ViewBindings.findChildViewById(rootView, id);
      if (clipInfoFrame == null) {
        break missingId;
      }

      id = R.id.clipThumbView;
      SquareImageView clipThumbView = ViewBindings.findChildViewById(rootView, id);
      if (clipThumbView == null) {
        break missingId;
      }

      id = R.id.clipThumbViewFrame;
      FrameLayout clipThumbViewFrame = ViewBindings.findChildViewById(rootView, id);
      if (clipThumbViewFrame == null) {
        break missingId;
      }

      id = R.id.clipTimeView;
      TextView clipTimeView = ViewBindings.findChildViewById(rootView, id);
      if (clipTimeView == null) {
        break missingId;
      }

      id = R.id.clipTransitionButton;
      Button clipTransitionButton = ViewBindings.findChildViewById(rootView, id);
      if (clipTransitionButton == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.itemDragHandle;
      FrameLayout itemDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (itemDragHandle == null) {
        break missingId;
      }

      id = R.id.lowerRibbon;
      View lowerRibbon = ViewBindings.findChildViewById(rootView, id);
      if (lowerRibbon == null) {
        break missingId;
      }

      id = R.id.upperRibbon;
      View upperRibbon = ViewBindings.findChildViewById(rootView, id);
      if (upperRibbon == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups return non-null. The cast requires the root to be
      // a LinearLayout.
      return new ListItemTimelineClipBinding((LinearLayout) rootView, bottomSpacer,
          clipCaptionLayout, clipCaptionView, clipCaptionViewStatic, clipInfoFrame, clipThumbView,
          clipThumbViewFrame, clipTimeView, clipTransitionButton, imageView6, imageView7,
          itemDragHandle, lowerRibbon, upperRibbon);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
