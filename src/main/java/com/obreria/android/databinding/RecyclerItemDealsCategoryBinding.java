/*
 * Binds a RelativeLayout category tile with an image and a label. inflate loads the layout and
 * passes its root to bind. bind finds the image and then the label, and throws if either is
 * absent.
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

public final class RecyclerItemDealsCategoryBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot returns that type and bind requires the root passed to it
   * to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewCategory;

  @NonNull
  public final TextView textViewCategory;

  private RecyclerItemDealsCategoryBinding(@NonNull RelativeLayout rootView,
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
  public static RecyclerItemDealsCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemDealsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent supplies layout parameters only. When attachToParent is true, the root is added
    // by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_item_deals_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemDealsCategoryBinding bind(@NonNull View rootView) {
    int id;
    // If imageViewCategory is missing, the block ends at the first check and the label is never
    // looked up. id keeps R.id.imageViewCategory, so the message names that view.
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

      // The RelativeLayout cast throws ClassCastException for any other root type, even after both
      // lookups have succeeded.
      return new RecyclerItemDealsCategoryBinding((RelativeLayout) rootView, imageViewCategory,
          textViewCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
