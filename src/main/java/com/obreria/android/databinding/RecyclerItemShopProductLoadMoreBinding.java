/*
 * Binds the recycler_item_shop_product_load_more layout, a LinearLayout root around one Button, to
 * the buttonLoadMore field. inflate creates the tree and passes it to bind. bind finds
 * buttonLoadMore by id and throws, naming it, if it is absent; otherwise it casts the root to
 * LinearLayout and wraps both.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class RecyclerItemShopProductLoadMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonLoadMore;

  private RecyclerItemShopProductLoadMoreBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonLoadMore) {
    this.rootView = rootView;
    this.buttonLoadMore = buttonLoadMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemShopProductLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflating with no parent, so the root is returned detached and without a
    // container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemShopProductLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_shop_product_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemShopProductLoadMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.buttonLoadMore;
      Button buttonLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoadMore == null) {
        break missingId;
      }

      return new RecyclerItemShopProductLoadMoreBinding((LinearLayout) rootView, buttonLoadMore);
    }
    // id is always R.id.buttonLoadMore here because it is the only lookup; the resulting exception
    // is a NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
