/*
 * Wraps the search layout, whose root is a LinearLayout, in an object with typed references to
 * nine child views. These include a NestedScrollView, a RecyclerView for results, a
 * ProductRecommendationsLayout, a Button and several containers. The inflate overloads build the
 * tree and pass its root to bind, which resolves every child id in field order. bind constructs
 * the holder only after all nine are found, so the public fields are never null. The first id that
 * cannot be found ends binding with an exception that names it.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.ProductRecommendationsLayout;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView categoryImage;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ProductRecommendationsLayout recommendationLayout;

  @NonNull
  public final RecyclerView resultRecycler;

  @NonNull
  public final LinearLayout scrollLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Button searchAllButton;

  @NonNull
  public final FrameLayout searchInCategoryLayout;

  /**
   * Stores the already validated views; bind is its only caller.
   */
  private FragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView categoryImage,
      @NonNull TextView categoryName, @NonNull LinearLayout containerLayout,
      @NonNull ProductRecommendationsLayout recommendationLayout,
      @NonNull RecyclerView resultRecycler, @NonNull LinearLayout scrollLayout,
      @NonNull NestedScrollView scrollView, @NonNull Button searchAllButton,
      @NonNull FrameLayout searchInCategoryLayout) {
    this.rootView = rootView;
    this.categoryImage = categoryImage;
    this.categoryName = categoryName;
    this.containerLayout = containerLayout;
    this.recommendationLayout = recommendationLayout;
    this.resultRecycler = resultRecycler;
    this.scrollLayout = scrollLayout;
    this.scrollView = scrollView;
    this.searchAllButton = searchAllButton;
    this.searchInCategoryLayout = searchInCategoryLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is hard-coded so that attaching is done explicitly below. The parent is still used for
    // the root's layout params.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is invoked on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.categoryImage;
      // The search covers views beneath rootView. A match of another class fails the typed
      // assignment with ClassCastException instead of being treated as missing.
      ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.categoryName;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.recommendationLayout;
      // The custom ProductRecommendationsLayout class must be the class of the view under this id
      // for the implicit cast to pass.
      ProductRecommendationsLayout recommendationLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendationLayout == null) {
        break missingId;
      }

      id = R.id.resultRecycler;
      RecyclerView resultRecycler = ViewBindings.findChildViewById(rootView, id);
      if (resultRecycler == null) {
        break missingId;
      }

      id = R.id.scrollLayout;
      LinearLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.searchAllButton;
      Button searchAllButton = ViewBindings.findChildViewById(rootView, id);
      if (searchAllButton == null) {
        break missingId;
      }

      id = R.id.searchInCategoryLayout;
      FrameLayout searchInCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInCategoryLayout == null) {
        break missingId;
      }

      // All nine views exist. The cast still requires the root itself to be a LinearLayout.
      return new FragmentSearchBinding((LinearLayout) rootView, categoryImage, categoryName,
          containerLayout, recommendationLayout, resultRecycler, scrollLayout, scrollView,
          searchAllButton, searchInCategoryLayout);
    }
    // id is left at the failed lookup. With the first six views present and searchAllButton
    // absent, the message names id/searchAllButton, because the later searchInCategoryLayout is
    // never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
