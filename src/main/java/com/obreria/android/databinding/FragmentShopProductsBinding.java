/*
 * Wraps the view tree of the fragment_shop_products layout so a fragment can reach sixteen of its
 * child views through typed final fields instead of repeated lookups. Both inflate overloads build
 * the tree and pass its root to bind; callers holding an existing root can call bind directly.
 * bind looks up the children by ID in a fixed order and throws at the first one absent, so a
 * binding object is only ever returned with every field filled. The root must be a RelativeLayout,
 * because bind casts it to that type and getRoot returns it as one.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentShopProductsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(), which narrows the ViewBinding return type to RelativeLayout so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chooseStoreMain;

  @NonNull
  public final RelativeLayout containerSearchStore;

  @NonNull
  public final TextView filterButton;

  /**
   * The field name is derived from the resource ID filterButtonOnConstructor_OFF by dropping the
   * underscore and capitalizing the letter after it; select_store becomes selectStore and txt_top
   * becomes txtTop the same way, so search the layout by the underscored ID.
   */
  @NonNull
  public final TextView filterButtonOnConstructorOFF;

  @NonNull
  public final RelativeLayout floattop;

  @NonNull
  public final LinearLayout layoutOnConstructorOFF;

  @NonNull
  public final LinearLayout layoutOnConstructorOn;

  @NonNull
  public final LinearLayout linearLayoutShippingBanner;

  @NonNull
  public final RecyclerView recyclerViewCategories;

  @NonNull
  public final RecyclerView recyclerViewProducts;

  @NonNull
  public final TextView selectStore;

  /**
   * Typed as SwitchCompat, so the element with ID switchLocation must be that class or a subclass;
   * any other type fails with ClassCastException at its assignment in bind, not with the
   * missing-view exception.
   */
  @NonNull
  public final SwitchCompat switchLocation;

  @NonNull
  public final TextView textViewResults;

  @NonNull
  public final TextView textViewResultsOnConstructorOFF;

  @NonNull
  public final TextView txtTop;

  @NonNull
  public final View viewLine;

  private FragmentShopProductsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chooseStoreMain, @NonNull RelativeLayout containerSearchStore,
      @NonNull TextView filterButton, @NonNull TextView filterButtonOnConstructorOFF,
      @NonNull RelativeLayout floattop, @NonNull LinearLayout layoutOnConstructorOFF,
      @NonNull LinearLayout layoutOnConstructorOn, @NonNull LinearLayout linearLayoutShippingBanner,
      @NonNull RecyclerView recyclerViewCategories, @NonNull RecyclerView recyclerViewProducts,
      @NonNull TextView selectStore, @NonNull SwitchCompat switchLocation,
      @NonNull TextView textViewResults, @NonNull TextView textViewResultsOnConstructorOFF,
      @NonNull TextView txtTop, @NonNull View viewLine) {
    this.rootView = rootView;
    this.chooseStoreMain = chooseStoreMain;
    this.containerSearchStore = containerSearchStore;
    this.filterButton = filterButton;
    this.filterButtonOnConstructorOFF = filterButtonOnConstructorOFF;
    this.floattop = floattop;
    this.layoutOnConstructorOFF = layoutOnConstructorOFF;
    this.layoutOnConstructorOn = layoutOnConstructorOn;
    this.linearLayoutShippingBanner = linearLayoutShippingBanner;
    this.recyclerViewCategories = recyclerViewCategories;
    this.recyclerViewProducts = recyclerViewProducts;
    this.selectStore = selectStore;
    this.switchLocation = switchLocation;
    this.textViewResults = textViewResults;
    this.textViewResultsOnConstructorOFF = textViewResultsOnConstructorOFF;
    this.txtTop = txtTop;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and carries no
    // parent-supplied layout params; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested: with true, LayoutInflater
    // would return the parent rather than the layout's own root, and bind would then search and
    // cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_shop_products, parent, false);
    if (attachToParent) {
      // Attaching happens here, after inflation, so the root is added to the parent while the
      // value handed to bind is still the layout's top view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopProductsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the exception below; only a run in
    // which all sixteen lookups succeed reaches the return inside it.
    missingId: {
      id = R.id.chooseStoreMain;
      // findChildViewById returns null when no view with this ID is found under rootView, which is
      // the signal checked on the next line.
      TextView chooseStoreMain = ViewBindings.findChildViewById(rootView, id);
      if (chooseStoreMain == null) {
        break missingId;
      }

      id = R.id.containerSearchStore;
      RelativeLayout containerSearchStore = ViewBindings.findChildViewById(rootView, id);
      if (containerSearchStore == null) {
        break missingId;
      }

      id = R.id.filterButton;
      TextView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filterButtonOnConstructor_OFF;
      TextView filterButtonOnConstructorOFF = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonOnConstructorOFF == null) {
        break missingId;
      }

      id = R.id.floattop;
      RelativeLayout floattop = ViewBindings.findChildViewById(rootView, id);
      if (floattop == null) {
        break missingId;
      }

      id = R.id.layoutOnConstructor_OFF;
      LinearLayout layoutOnConstructorOFF = ViewBindings.findChildViewById(rootView, id);
      if (layoutOnConstructorOFF == null) {
        break missingId;
      }

      id = R.id.layoutOnConstructor_on;
      LinearLayout layoutOnConstructorOn = ViewBindings.findChildViewById(rootView, id);
      if (layoutOnConstructorOn == null) {
        break missingId;
      }

      id = R.id.linearLayoutShippingBanner;
      LinearLayout linearLayoutShippingBanner = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutShippingBanner == null) {
        break missingId;
      }

      id = R.id.recyclerViewCategories;
      RecyclerView recyclerViewCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCategories == null) {
        break missingId;
      }

      id = R.id.recyclerViewProducts;
      RecyclerView recyclerViewProducts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProducts == null) {
        break missingId;
      }

      id = R.id.select_store;
      TextView selectStore = ViewBindings.findChildViewById(rootView, id);
      if (selectStore == null) {
        break missingId;
      }

      id = R.id.switchLocation;
      SwitchCompat switchLocation = ViewBindings.findChildViewById(rootView, id);
      if (switchLocation == null) {
        break missingId;
      }

      id = R.id.textViewResults;
      TextView textViewResults = ViewBindings.findChildViewById(rootView, id);
      if (textViewResults == null) {
        break missingId;
      }

      id = R.id.textViewResultsOnConstructor_OFF;
      TextView textViewResultsOnConstructorOFF = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultsOnConstructorOFF == null) {
        break missingId;
      }

      id = R.id.txt_top;
      TextView txtTop = ViewBindings.findChildViewById(rootView, id);
      if (txtTop == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a root that is not a RelativeLayout
      // raises ClassCastException here rather than the missing-view message.
      return new FragmentShopProductsBinding((RelativeLayout) rootView, chooseStoreMain,
          containerSearchStore, filterButton, filterButtonOnConstructorOFF, floattop,
          layoutOnConstructorOFF, layoutOnConstructorOn, linearLayoutShippingBanner,
          recyclerViewCategories, recyclerViewProducts, selectStore, switchLocation,
          textViewResults, textViewResultsOnConstructorOFF, txtTop, viewLine);
    }
    // getResourceName turns the int ID into its readable resource name; for example, if the
    // txt_top view is absent, id still holds R.id.txt_top and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a complete binding or an
    // exception, never a partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
