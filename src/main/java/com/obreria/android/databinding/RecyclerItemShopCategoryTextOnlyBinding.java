/*
 * Binds the recycler_item_shop_category_text_only layout, whose root is a LinearLayout, to its
 * single TextView. inflate produces the tree and defers to bind. bind resolves textViewCategory
 * and throws, naming it, when it is absent; otherwise it builds the binding, so getRoot and
 * textViewCategory are both set on any instance.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class RecyclerItemShopCategoryTextOnlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewCategory;

  private RecyclerItemShopCategoryTextOnlyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewCategory) {
    this.rootView = rootView;
    this.textViewCategory = textViewCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemShopCategoryTextOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemShopCategoryTextOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching applies the parent's layout params to the
    // root, and attachToParent alone decides whether the root is added.
    View root = inflater.inflate(R.layout.recycler_item_shop_category_text_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemShopCategoryTextOnlyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.textViewCategory;
      TextView textViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategory == null) {
        break missingId;
      }

      return new RecyclerItemShopCategoryTextOnlyBinding((LinearLayout) rootView, textViewCategory);
    }
    // With only one lookup, id here can only be R.id.textViewCategory, so the message always names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
