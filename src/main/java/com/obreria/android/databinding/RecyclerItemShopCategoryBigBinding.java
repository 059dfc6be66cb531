/*
 * Ties the recycler_item_shop_category_big layout to typed fields for its one ImageView and one
 * TextView, so callers read them directly instead of searching the tree. Both inflate overloads
 * build the root and hand it to bind, and bind can also be called on a tree built elsewhere. bind
 * looks up the two views by id in a fixed order and throws at the first one missing. Only then
 * does it run the private constructor, so an instance never holds a null view. The root must be a
 * RelativeLayout, or the cast in bind throws ClassCastException.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class RecyclerItemShopCategoryBigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewCategory;

  @NonNull
  public final TextView textViewCategory;

  private RecyclerItemShopCategoryBigBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewCategory, @NonNull TextView textViewCategory) {
    this.rootView = rootView;
    this.imageViewCategory = imageViewCategory;
    this.textViewCategory = textViewCategory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemShopCategoryBigBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no container to resolve against, and the
    // root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemShopCategoryBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params, and attaching is left to the next step, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_item_shop_category_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemShopCategoryBigBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.imageViewCategory;
      ImageView imageViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCategory == null) {
        break missingId;
      }

      id = R.id.textViewCategory;
      TextView textViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategory == null) {
        break missingId;
      }

      return new RecyclerItemShopCategoryBigBinding((RelativeLayout) rootView, imageViewCategory,
          textViewCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
