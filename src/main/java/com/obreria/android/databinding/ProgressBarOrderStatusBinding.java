/*
 * Holds typed references to the views of the progress_bar_order_status layout: a RelativeLayout
 * root, one LinearLayout, six FrameLayouts numbered 0 to 5, and the image and text views named for
 * a checkmark, dividers, texts and X marks. Both inflate overloads end in bind, which looks up
 * each of the eighteen children by ID and passes them to the private constructor. An instance
 * therefore exists only when every child was found. The fields are final and public, so callers
 * read the views directly after binding but cannot swap them later.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

// 数据绑定类：订单状态进度条
public final class ProgressBarOrderStatusBinding implements ViewBinding {
  /**
   * Returned by getRoot; kept private so callers reach the root only through the ViewBinding
   * interface.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout fourthLay;

  @NonNull
  public final FrameLayout progress0;

  @NonNull
  public final FrameLayout progress1;

  @NonNull
  public final FrameLayout progress2;

  @NonNull
  public final FrameLayout progress3;

  @NonNull
  public final FrameLayout progress4;

  @NonNull
  public final FrameLayout progress5;

  @NonNull
  public final ImageView progressCheckmark;

  @NonNull
  public final ImageView progressDivider1;

  @NonNull
  public final ImageView progressDivider2;

  @NonNull
  public final ImageView progressDivider3;

  @NonNull
  public final TextView progressText1;

  @NonNull
  public final TextView progressText2;

  @NonNull
  public final TextView progressText3;

  @NonNull
  public final TextView progressText4;

  @NonNull
  public final ImageView progressX1;

  @NonNull
  public final ImageView progressX2;

  @NonNull
  public final ImageView progressX3;

  /**
   * Private so that bind is the only way to build an instance; it stores the views as passed and
   * checks nothing itself.
   */
  private ProgressBarOrderStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fourthLay, @NonNull FrameLayout progress0,
      @NonNull FrameLayout progress1, @NonNull FrameLayout progress2,
      @NonNull FrameLayout progress3, @NonNull FrameLayout progress4,
      @NonNull FrameLayout progress5, @NonNull ImageView progressCheckmark,
      @NonNull ImageView progressDivider1, @NonNull ImageView progressDivider2,
      @NonNull ImageView progressDivider3, @NonNull TextView progressText1,
      @NonNull TextView progressText2, @NonNull TextView progressText3,
      @NonNull TextView progressText4, @NonNull ImageView progressX1, @NonNull ImageView progressX2,
      @NonNull ImageView progressX3) {
    this.rootView = rootView;
    this.fourthLay = fourthLay;
    this.progress0 = progress0;
    this.progress1 = progress1;
    this.progress2 = progress2;
    this.progress3 = progress3;
    this.progress4 = progress4;
    this.progress5 = progress5;
    this.progressCheckmark = progressCheckmark;
    this.progressDivider1 = progressDivider1;
    this.progressDivider2 = progressDivider2;
    this.progressDivider3 = progressDivider3;
    this.progressText1 = progressText1;
    this.progressText2 = progressText2;
    this.progressText3 = progressText3;
    this.progressText4 = progressText4;
    this.progressX1 = progressX1;
    this.progressX2 = progressX2;
    this.progressX3 = progressX3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarOrderStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBarOrderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attachToParent is true, because LayoutInflater returns the
    // parent instead of the inflated view when asked to attach, and bind needs the layout's own
    // root. Passing parent still lets the inflater build layout params for that root.
    View root = inflater.inflate(R.layout.progress_bar_order_status, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarOrderStatusBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on a failed lookup it holds the ID of the first view that was not
    // found, which the error message reports.
    int id;
    // Each missing view breaks out of this labeled block to the throw below; only a run in which
    // all lookups succeed reaches the return inside it.
    missingId: {
      id = R.id.fourth_lay;
      // findChildViewById searches the views under rootView. The checks run in the order written,
      // so if several IDs are missing only the first is named, for example fourth_lay when it and
      // progress0 are both absent.
      LinearLayout fourthLay = ViewBindings.findChildViewById(rootView, id);
      if (fourthLay == null) {
        break missingId;
      }

      id = R.id.progress0;
      FrameLayout progress0 = ViewBindings.findChildViewById(rootView, id);
      if (progress0 == null) {
        break missingId;
      }

      id = R.id.progress1;
      FrameLayout progress1 = ViewBindings.findChildViewById(rootView, id);
      if (progress1 == null) {
        break missingId;
      }

      id = R.id.progress2;
      FrameLayout progress2 = ViewBindings.findChildViewById(rootView, id);
      if (progress2 == null) {
        break missingId;
      }

      id = R.id.progress3;
      FrameLayout progress3 = ViewBindings.findChildViewById(rootView, id);
      if (progress3 == null) {
        break missingId;
      }

      id = R.id.progress4;
      FrameLayout progress4 = ViewBindings.findChildViewById(rootView, id);
      if (progress4 == null) {
        break missingId;
      }

      id = R.id.progress5;
      FrameLayout progress5 = ViewBindings.findChildViewById(rootView, id);
      if (progress5 == null) {
        break missingId;
      }

      id = R.id.progressCheckmark;
      ImageView progressCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (progressCheckmark == null) {
        break missingId;
      }

      id = R.id.progressDivider1;
      ImageView progressDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (progressDivider1 == null) {
        break missingId;
      }

      id = R.id.progressDivider2;
      ImageView progressDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (progressDivider2 == null) {
        break missingId;
      }

      id = R.id.progressDivider3;
      ImageView progressDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (progressDivider3 == null) {
        break missingId;
      }

      id = R.id.progressText1;
      TextView progressText1 = ViewBindings.findChildViewById(rootView, id);
      if (progressText1 == null) {
        break missingId;
      }

      id = R.id.progressText2;
      TextView progressText2 = ViewBindings.findChildViewById(rootView, id);
      if (progressText2 == null) {
        break missingId;
      }

      id = R.id.progressText3;
      TextView progressText3 = ViewBindings.findChildViewById(rootView, id);
      if (progressText3 == null) {
        break missingId;
      }

      id = R.id.progressText4;
      TextView progressText4 = ViewBindings.findChildViewById(rootView, id);
      if (progressText4 == null) {
        break missingId;
      }

      id = R.id.progressX1;
      ImageView progressX1 = ViewBindings.findChildViewById(rootView, id);
      if (progressX1 == null) {
        break missingId;
      }

      id = R.id.progressX2;
      ImageView progressX2 = ViewBindings.findChildViewById(rootView, id);
      if (progressX2 == null) {
        break missingId;
      }

      id = R.id.progressX3;
      ImageView progressX3 = ViewBindings.findChildViewById(rootView, id);
      if (progressX3 == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other root type fails here with
      // ClassCastException rather than the missing-view error.
      return new ProgressBarOrderStatusBinding((RelativeLayout) rootView, fourthLay, progress0,
          progress1, progress2, progress3, progress4, progress5, progressCheckmark,
          progressDivider1, progressDivider2, progressDivider3, progressText1, progressText2,
          progressText3, progressText4, progressX1, progressX2, progressX3);
    }
    // getResourceName turns the numeric ID into its full resource name, so a missing progressX3
    // yields a message ending in id/progressX3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
