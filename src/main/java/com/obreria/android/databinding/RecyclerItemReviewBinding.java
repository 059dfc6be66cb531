/*
 * Holds typed references to every view of the review row layout so callers reach them without
 * repeated id lookups. Callers start at inflate, which builds the view tree and passes it to bind,
 * or call bind directly on a tree inflated elsewhere. bind finds each required child by id and
 * calls the private constructor only after all of them are found, so every field of a returned
 * object is set. The references never change after construction, and getRoot returns the
 * LinearLayout that contains all of them.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class RecyclerItemReviewBinding implements ViewBinding {
  /**
   * The top view of the row itself, not a child found by id; it stays private and is reached
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final LinearLayout helpfulLayout;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final FancyButton noButton;

  @NonNull
  public final LinearLayout notRecommendLayout;

  /**
   * A nested list inside the row; this binding only holds the reference and attaches no adapter or
   * layout manager to it.
   */
  @NonNull
  public final RecyclerView photoRecyclerView;

  @NonNull
  public final LinearLayout recommendLayout;

  @NonNull
  public final TextView reportButton;

  @NonNull
  public final TextView reviewTextView;

  /**
   * The five star views are kept as five separate ImageView references, and bind checks each one
   * on its own.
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
  public final ImageView syndicatedImageView;

  @NonNull
  public final LinearLayout syndicatedLayout;

  @NonNull
  public final TextView syndicatedTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final FancyButton yesButton;

  /**
   * Private, so bind is the only way to build one, and bind calls it only after every lookup has
   * returned a view.
   */
  private RecyclerItemReviewBinding(@NonNull LinearLayout rootView, @NonNull TextView dateTextView,
      @NonNull LinearLayout helpfulLayout, @NonNull TextView nameTextView,
      @NonNull FancyButton noButton, @NonNull LinearLayout notRecommendLayout,
      @NonNull RecyclerView photoRecyclerView, @NonNull LinearLayout recommendLayout,
      @NonNull TextView reportButton, @NonNull TextView reviewTextView, @NonNull ImageView star1,
      @NonNull ImageView star2, @NonNull ImageView star3, @NonNull ImageView star4,
      @NonNull ImageView star5, @NonNull ImageView syndicatedImageView,
      @NonNull LinearLayout syndicatedLayout, @NonNull TextView syndicatedTextView,
      @NonNull TextView titleTextView, @NonNull FancyButton yesButton) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.helpfulLayout = helpfulLayout;
    this.nameTextView = nameTextView;
    this.noButton = noButton;
    this.notRecommendLayout = notRecommendLayout;
    this.photoRecyclerView = photoRecyclerView;
    this.recommendLayout = recommendLayout;
    this.reportButton = reportButton;
    this.reviewTextView = reviewTextView;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.syndicatedImageView = syndicatedImageView;
    this.syndicatedLayout = syndicatedLayout;
    this.syndicatedTextView = syndicatedTextView;
    this.titleTextView = titleTextView;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_ attributes in the XML produce no layout params; the
   * caller supplies them when it adds the view somewhere.
   */
  @NonNull
  public static RecyclerItemReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater, even when attaching, because with true the inflater would
   * return the parent instead of the row, and bind needs the row as its root. The parent is still
   * used to build layout params. When attachToParent is true, parent must be non-null, or addView
   * throws NullPointerException.
   */
  @NonNull
  public static RecyclerItemReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order and stops at the first one that is missing. For example,
   * if both star2 and titleTextView are absent, only star2 is reported. A view that has the right
   * id but a different type fails at its own assignment with ClassCastException instead of
   * producing the missing-view message.
   */
  @NonNull
  public static RecyclerItemReviewBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.dateTextView;
      // findChildViewById returns null when no view with this id is found under rootView, and that
      // is the only way to leave the block early.
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.helpfulLayout;
      LinearLayout helpfulLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpfulLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.noButton;
      FancyButton noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.notRecommendLayout;
      LinearLayout notRecommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (notRecommendLayout == null) {
        break missingId;
      }

      id = R.id.photoRecyclerView;
      RecyclerView photoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photoRecyclerView == null) {
        break missingId;
      }

      id = R.id.recommendLayout;
      LinearLayout recommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendLayout == null) {
        break missingId;
      }

      id = R.id.reportButton;
      TextView reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.reviewTextView;
      TextView reviewTextView = ViewBindings.findChildViewById(rootView, id);
      if (reviewTextView == null) {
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

      id = R.id.syndicatedImageView;
      ImageView syndicatedImageView = ViewBindings.findChildViewById(rootView, id);
      if (syndicatedImageView == null) {
        break missingId;
      }

      id = R.id.syndicatedLayout;
      LinearLayout syndicatedLayout = ViewBindings.findChildViewById(rootView, id);
      if (syndicatedLayout == null) {
        break missingId;
      }

      id = R.id.syndicatedTextView;
      TextView syndicatedTextView = ViewBindings.findChildViewById(rootView, id);
      if (syndicatedTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.yesButton;
      FancyButton yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a LinearLayout throws ClassCastException
      // only after all nineteen lookups have succeeded.
      return new RecyclerItemReviewBinding((LinearLayout) rootView, dateTextView, helpfulLayout,
          nameTextView, noButton, notRecommendLayout, photoRecyclerView, recommendLayout,
          reportButton, reviewTextView, star1, star2, star3, star4, star5, syndicatedImageView,
          syndicatedLayout, syndicatedTextView, titleTextView, yesButton);
    }
    // Reached only through a break, while id still holds the child that was not found.
    // getResourceName turns it into the package:type/entry form, for example
    // com.obreria.android:id/star3, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
