/*
 * Holds the recycler_item_shop_category layout's root RelativeLayout plus its image and text
 * views, each found once and kept as a final field. inflate creates the tree from the layout
 * resource and forwards it to bind. bind resolves imageViewCategory first and then
 * textViewCategory. If either comes back null, it skips the constructor and throws with that id's
 * resource name. The ids and field types match those of the big category binding, and only the
 * layout resource differs.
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

public final class RecyclerItemShopCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewCategory;

  @NonNull
  public final TextView textViewCategory;

  private RecyclerItemShopCategoryBinding(@NonNull RelativeLayout rootView,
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
  public static RecyclerItemShopCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemShopCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed to the inflater, the root comes back detached even when a parent is
    // given, and the addView below is what attaches it.
    View root = inflater.inflate(R.layout.recycler_item_shop_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemShopCategoryBinding bind(@NonNull View rootView) {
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

      return new RecyclerItemShopCategoryBinding((RelativeLayout) rootView, imageViewCategory,
          textViewCategory);
    }
    // This line is reached only through a break, so id is the one whose lookup failed; if only
    // textViewCategory is missing, the message names textViewCategory and never imageViewCategory.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
