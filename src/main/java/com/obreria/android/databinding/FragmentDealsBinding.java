/*
 * Gives typed access to the deals layout, whose root is a SwipeRefreshLayout. inflate builds the
 * tree, and bind resolves eighteen required views by ID and then adds the root itself as
 * swipeRefreshLayout. The private constructor receives only views bind has already checked, so
 * every public field of a returned instance is non-null. The first ID that cannot be found stops
 * bind with a NullPointerException carrying that ID's resource name.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentDealsBinding implements ViewBinding {
  /**
   * Same object as swipeRefreshLayout; getRoot returns it.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView buttonChangeStore;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final FrameLayout frameLayoutDeals;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageViewStoreLocation;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayoutDeals;

  @NonNull
  public final LinearLayout linearLayoutDealsBanner;

  @NonNull
  public final LinearLayout linearLayoutDealsCategories;

  @NonNull
  public final ListView recyclerDealsCollapsedView;

  @NonNull
  public final ListView recyclerDealsExpandedView;

  @NonNull
  public final RecyclerView recyclerViewDealsCategories;

  /**
   * Points at the root rather than a child, because findChildViewById does not match the view it
   * is given.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewDeals;

  @NonNull
  public final TextView textViewDealsTitle;

  @NonNull
  public final TextView textViewShopByCategory;

  @NonNull
  public final TextView textViewStoreName;

  @NonNull
  public final CheckBox toggleDeals;

  @NonNull
  public final ScrollView weeklyAdScrollView;

  private FragmentDealsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView buttonChangeStore, @NonNull LinearLayout categoryLayout,
      @NonNull FrameLayout frameLayoutDeals, @NonNull ImageView imageView10,
      @NonNull ImageView imageViewStoreLocation, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayoutDeals, @NonNull LinearLayout linearLayoutDealsBanner,
      @NonNull LinearLayout linearLayoutDealsCategories,
      @NonNull ListView recyclerDealsCollapsedView,
      @NonNull ListView recyclerDealsExpandedView,
      @NonNull RecyclerView recyclerViewDealsCategories,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewDeals,
      @NonNull TextView textViewDealsTitle, @NonNull TextView textViewShopByCategory,
      @NonNull TextView textViewStoreName, @NonNull CheckBox toggleDeals,
      @NonNull ScrollView weeklyAdScrollView) {
    this.rootView = rootView;
    this.buttonChangeStore = buttonChangeStore;
    this.categoryLayout = categoryLayout;
    this.frameLayoutDeals = frameLayoutDeals;
    this.imageView10 = imageView10;
    this.imageViewStoreLocation = imageViewStoreLocation;
    this.linearLayout2 = linearLayout2;
    this.linearLayoutDeals = linearLayoutDeals;
    this.linearLayoutDealsBanner = linearLayoutDealsBanner;
    this.linearLayoutDealsCategories = linearLayoutDealsCategories;
    this.recyclerDealsCollapsedView = recyclerDealsCollapsedView;
    this.recyclerDealsExpandedView = recyclerDealsExpandedView;
    this.recyclerViewDealsCategories = recyclerViewDealsCategories;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewDeals = textViewDeals;
    this.textViewDealsTitle = textViewDealsTitle;
    this.textViewShopByCategory = textViewShopByCategory;
    this.textViewStoreName = textViewStoreName;
    this.toggleDeals = toggleDeals;
    this.weeklyAdScrollView = weeklyAdScrollView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root instead of parent.
    // Attaching is left to addView, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_deals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDealsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in declaration order, and each assigns id before searching. If the layout lacks
    // category_Layout, the break happens right after buttonChangeStore succeeds, the other sixteen
    // lookups and the root cast are skipped, and the message names category_Layout.
    missingId: {
      id = R.id.buttonChangeStore;
      TextView buttonChangeStore = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeStore == null) {
        break missingId;
      }

      // The resource ID is category_Layout while the field is categoryLayout, so a rename in the
      // layout must match this ID, not the field name.
      id = R.id.category_Layout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.frameLayoutDeals;
      FrameLayout frameLayoutDeals = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutDeals == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageViewStoreLocation;
      ImageView imageViewStoreLocation = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStoreLocation == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayoutDeals;
      LinearLayout linearLayoutDeals = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDeals == null) {
        break missingId;
      }

      id = R.id.linearLayoutDealsBanner;
      LinearLayout linearLayoutDealsBanner = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDealsBanner == null) {
        break missingId;
      }

      id = R.id.linearLayoutDealsCategories;
      LinearLayout linearLayoutDealsCategories = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDealsCategories == null) {
        break missingId;
      }

      id = R.id.recyclerDealsCollapsedView;
      // findChildViewById returns whatever view carries this ID and the assignment casts it. A
      // view of another class under this ID therefore throws ClassCastException instead of taking
      // the missing-ID path.
      ListView recyclerDealsCollapsedView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDealsCollapsedView == null) {
        break missingId;
      }

      id = R.id.recyclerDealsExpandedView;
      ListView recyclerDealsExpandedView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDealsExpandedView == null) {
        break missingId;
      }

      id = R.id.recyclerViewDealsCategories;
      RecyclerView recyclerViewDealsCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDealsCategories == null) {
        break missingId;
      }

      // The root is taken by cast, not looked up. A root that is not a SwipeRefreshLayout throws
      // ClassCastException here, after the first twelve lookups have already run.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.textViewDeals;
      TextView textViewDeals = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeals == null) {
        break missingId;
      }

      id = R.id.textViewDealsTitle;
      TextView textViewDealsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewDealsTitle == null) {
        break missingId;
      }

      id = R.id.textViewShopByCategory;
      TextView textViewShopByCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewShopByCategory == null) {
        break missingId;
      }

      id = R.id.textViewStoreName;
      TextView textViewStoreName = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreName == null) {
        break missingId;
      }

      id = R.id.toggleDeals;
      CheckBox toggleDeals = ViewBindings.findChildViewById(rootView, id);
      if (toggleDeals == null) {
        break missingId;
      }

      id = R.id.weeklyAdScrollView;
      ScrollView weeklyAdScrollView = ViewBindings.findChildViewById(rootView, id);
      if (weeklyAdScrollView == null) {
        break missingId;
      }

      // rootView and swipeRefreshLayout receive the same object, cast here a second time.
      return new FragmentDealsBinding((SwipeRefreshLayout) rootView, buttonChangeStore,
          categoryLayout, frameLayoutDeals, imageView10, imageViewStoreLocation, linearLayout2,
          linearLayoutDeals, linearLayoutDealsBanner, linearLayoutDealsCategories,
          recyclerDealsCollapsedView, recyclerDealsExpandedView, recyclerViewDealsCategories,
          swipeRefreshLayout, textViewDeals, textViewDealsTitle, textViewShopByCategory,
          textViewStoreName, toggleDeals, weeklyAdScrollView);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into package:id/name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
