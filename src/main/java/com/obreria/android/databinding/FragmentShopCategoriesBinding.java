/*
 * Wraps the shop-categories layout, whose root is a CoordinatorLayout, in an object with typed
 * references to six children. These are a banner LinearLayout, two RecyclerViews, a
 * SwipeRefreshLayout and two header TextViews. The inflate overloads create the tree and pass its
 * root to bind, and bind can also take a root built elsewhere. bind looks up the six ids in field
 * order and constructs the holder only when all were found. Every public field is therefore usable
 * without null checks, and a layout lacking one of them fails with an exception naming that id.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentShopCategoriesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutBanner;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewFavorites;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewHeader;

  @NonNull
  public final TextView textViewHeaderFavorites;

  /**
   * Private, so instances exist only after bind has found all six views.
   */
  private FragmentShopCategoriesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout linearLayoutBanner, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewFavorites, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textViewHeader, @NonNull TextView textViewHeaderFavorites) {
    this.rootView = rootView;
    this.linearLayoutBanner = linearLayoutBanner;
    this.recyclerView = recyclerView;
    this.recyclerViewFavorites = recyclerViewFavorites;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewHeader = textViewHeader;
    this.textViewHeaderFavorites = textViewHeaderFavorites;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the root detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The parent serves only layout params, and attaching happens
    // through addView below.
    View root = inflater.inflate(R.layout.fragment_shop_categories, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent has to be non-null, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopCategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.linearLayoutBanner;
      LinearLayout linearLayoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBanner == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // recyclerView and recyclerViewFavorites are separate ids and lookups; each must resolve to
      // a RecyclerView, or the typed assignment throws ClassCastException.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewFavorites;
      RecyclerView recyclerViewFavorites = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFavorites == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // The SwipeRefreshLayout is a child found by id and not the root, which is always a
      // CoordinatorLayout.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textViewHeader;
      TextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeader == null) {
        break missingId;
      }

      id = R.id.textViewHeaderFavorites;
      TextView textViewHeaderFavorites = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeaderFavorites == null) {
        break missingId;
      }

      // All six children exist. A root of any class other than CoordinatorLayout throws
      // ClassCastException here.
      return new FragmentShopCategoriesBinding((CoordinatorLayout) rootView, linearLayoutBanner,
          recyclerView, recyclerViewFavorites, swipeRefreshLayout, textViewHeader,
          textViewHeaderFavorites);
    }
    // Lookups stop at the first null, so only one id is ever reported. If linearLayoutBanner is
    // missing, the message names it even when every other view is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
