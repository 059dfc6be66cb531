/*
 * Binds the order_summary_recycler_product_view layout: a LinearLayout root with a thumbnail,
 * name, price, original price, precut and quantity texts, and top and bottom line views. inflate
 * builds the layout and passes its root to bind. bind resolves each child id in alphabetical field
 * order, stops at the first one not found, and throws with that view's resource name. The root is
 * exposed twice, through getRoot and through the public container field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class OrderSummaryRecyclerProductViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bottomLine and topLine are typed as plain View, so a view of any class under those ids is
   * accepted.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView itemThumb;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final TextView precutText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final View topLine;

  private OrderSummaryRecyclerProductViewBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomLine, @NonNull LinearLayout container, @NonNull ImageView itemThumb,
      @NonNull TextView nameText, @NonNull TextView originalPriceText,
      @NonNull TextView precutText, @NonNull TextView priceText, @NonNull TextView quantityText,
      @NonNull View topLine) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.container = container;
    this.itemThumb = itemThumb;
    this.nameText = nameText;
    this.originalPriceText = originalPriceText;
    this.precutText = precutText;
    this.priceText = priceText;
    this.quantityText = quantityText;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderSummaryRecyclerProductViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderSummaryRecyclerProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching happens in the next step and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.order_summary_recycler_product_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderSummaryRecyclerProductViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomLine;
      // Because lookups stop at the first failure, a missing bottomLine means no later id is
      // checked, and the error names only this view even when several are missing.
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      // container needs no lookup because it is the root itself, which findChildViewById would not
      // find since it searches only descendants.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.itemThumb;
      ImageView itemThumb = ViewBindings.findChildViewById(rootView, id);
      if (itemThumb == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.originalPriceText;
      TextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceText == null) {
        break missingId;
      }

      id = R.id.precutText;
      TextView precutText = ViewBindings.findChildViewById(rootView, id);
      if (precutText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.quantityText;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.topLine;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // Casts the root a second time; a root of any type other than LinearLayout has already
      // failed at the container cast above.
      return new OrderSummaryRecyclerProductViewBinding((LinearLayout) rootView, bottomLine,
          container, itemThumb, nameText, originalPriceText, precutText, priceText, quantityText,
          topLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
