/*
 * Binds the review list's header layout: an overall rating text, five star images, two labelled
 * ProgressBar rows with their texts, a review count, and a sort button with its label. inflate
 * builds the tree from the layout and hands it to bind. bind looks up the fifteen required
 * children in order and builds the object only when none is missing, otherwise it throws with the
 * id of the first gap. After that, the fields and getRoot give fixed references into that one
 * tree.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class RecyclerItemReviewsHeaderBinding implements ViewBinding {
  /**
   * The inflated header's top view; getRoot exposes it and bind casts to this type only after
   * every child lookup succeeds.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView overallRatingTextView;

  @NonNull
  public final LinearLayout qualityLayout;

  @NonNull
  public final TextView qualityRatingTextView;

  /**
   * Declared as ProgressBar, so a view of any ProgressBar subclass with this id passes bind, while
   * any other widget fails with ClassCastException.
   */
  @NonNull
  public final ProgressBar qulityRatingBar;

  @NonNull
  public final TextView reviewCountText;

  @NonNull
  public final FancyButton sortButton;

  @NonNull
  public final TextView sortTextView;

  /**
   * The ids star1 to star5 are also used in the review row binding. Each bind searches only under
   * its own root, so the two sets of references never mix.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final LinearLayout valueLayout;

  @NonNull
  public final ProgressBar valueRatingBar;

  @NonNull
  public final TextView valueRatingTextView;

  /**
   * Only bind calls this, so every argument has already been checked against null.
   */
  private RecyclerItemReviewsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView overallRatingTextView, @NonNull LinearLayout qualityLayout,
      @NonNull TextView qualityRatingTextView, @NonNull ProgressBar qulityRatingBar,
      @NonNull TextView reviewCountText, @NonNull FancyButton sortButton,
      @NonNull TextView sortTextView, @NonNull ImageView star1, @NonNull ImageView star2,
      @NonNull ImageView star3, @NonNull ImageView star4, @NonNull ImageView star5,
      @NonNull LinearLayout valueLayout, @NonNull ProgressBar valueRatingBar,
      @NonNull TextView valueRatingTextView) {
    this.rootView = rootView;
    this.overallRatingTextView = overallRatingTextView;
    this.qualityLayout = qualityLayout;
    this.qualityRatingTextView = qualityRatingTextView;
    this.qulityRatingBar = qulityRatingBar;
    this.reviewCountText = reviewCountText;
    this.sortButton = sortButton;
    this.sortTextView = sortTextView;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.valueLayout = valueLayout;
    this.valueRatingBar = valueRatingBar;
    this.valueRatingTextView = valueRatingTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching; the inflated header gets no layout params until a
   * container adds it.
   */
  @NonNull
  public static RecyclerItemReviewsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach so that it returns the header view rather than the parent.
   * Attaching is then done by hand with addView, which throws NullPointerException if
   * attachToParent is true and parent is null.
   */
  @NonNull
  public static RecyclerItemReviewsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_reviews_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works through the children in the order below, setting id before each lookup so that a break
   * always carries the id of the view that failed. If qualityLayout and valueLayout are both
   * missing, the error names qualityLayout because it is checked first.
   */
  @NonNull
  public static RecyclerItemReviewsHeaderBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.overallRatingTextView;
      TextView overallRatingTextView = ViewBindings.findChildViewById(rootView, id);
      if (overallRatingTextView == null) {
        break missingId;
      }

      id = R.id.qualityLayout;
      LinearLayout qualityLayout = ViewBindings.findChildViewById(rootView, id);
      if (qualityLayout == null) {
        break missingId;
      }

      id = R.id.qualityRatingTextView;
      TextView qualityRatingTextView = ViewBindings.findChildViewById(rootView, id);
      if (qualityRatingTextView == null) {
        break missingId;
      }

      id = R.id.qulityRatingBar;
      ProgressBar qulityRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (qulityRatingBar == null) {
        break missingId;
      }

      id = R.id.reviewCountText;
      TextView reviewCountText = ViewBindings.findChildViewById(rootView, id);
      if (reviewCountText == null) {
        break missingId;
      }

      id = R.id.sortButton;
      FancyButton sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.sortTextView;
      TextView sortTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortTextView == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      ImageView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.valueLayout;
      LinearLayout valueLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout == null) {
        break missingId;
      }

      id = R.id.valueRatingBar;
      ProgressBar valueRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (valueRatingBar == null) {
        break missingId;
      }

      id = R.id.valueRatingTextView;
      TextView valueRatingTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueRatingTextView == null) {
        break missingId;
      }

      // The LinearLayout cast on the root comes last; a root of another type fails with
      // ClassCastException instead of the missing-view message.
      return new RecyclerItemReviewsHeaderBinding((LinearLayout) rootView, overallRatingTextView,
          qualityLayout, qualityRatingTextView, qulityRatingBar, reviewCountText, sortButton,
          sortTextView, star1, star2, star3, star4, star5, valueLayout, valueRatingBar,
          valueRatingTextView);
    }
    // getResourceName maps the numeric id back to its resource name, such as
    // com.obreria.android:id/sortButton, so the exception names the layout child rather than a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
