/*
 * Binds the display_product_image_name_price layout to typed fields. The inflate overloads build
 * the view tree from that layout and pass its root to bind. bind looks up ten child views by ID in
 * a fixed order and stores them, with the root, in one holder whose fields never change. The root
 * must be a LinearLayout, and it is exposed both through getRoot and as container. bind either
 * returns a binding with every field set or throws, so callers never receive a partly filled one.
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

public final class DisplayProductImageNamePriceBinding implements ViewBinding {
  /**
   * Root of the inflated tree. container points to the same object, because bind uses the single
   * cast root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so whatever view class the layout places under this ID is accepted
   * without a narrowing cast.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final ImageView itemThumb;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final LinearLayout preCutDescriptionLayout;

  @NonNull
  public final TextView precutText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final View topLine;

  /**
   * Private, so only bind creates instances, and it does so only after every lookup has succeeded.
   */
  private DisplayProductImageNamePriceBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomLine, @NonNull LinearLayout container, @NonNull TextView discountText,
      @NonNull ImageView itemThumb, @NonNull TextView nameText,
      @NonNull TextView originalPriceText, @NonNull LinearLayout preCutDescriptionLayout,
      @NonNull TextView precutText, @NonNull TextView priceText, @NonNull TextView quantityText,
      @NonNull View topLine) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.container = container;
    this.discountText = discountText;
    this.itemThumb = itemThumb;
    this.nameText = nameText;
    this.originalPriceText = originalPriceText;
    this.preCutDescriptionLayout = preCutDescriptionLayout;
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

  /**
   * With no parent, the root's layout_ attributes get no LayoutParams from a container. The root
   * is not attached, so the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static DisplayProductImageNamePriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayProductImageNamePriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply LayoutParams. The inflater is told not to attach,
    // because with attachment it would return the parent, not the layout root that bind needs.
    View root = inflater.inflate(R.layout.display_product_image_name_price, parent, false);
    // If attachToParent is true, parent must not be null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayProductImageNamePriceBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    // id is reassigned before each lookup. On a break it therefore names the first child in this
    // order that was not found. For example, if both nameText and topLine are absent, only
    // nameText is reported.
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      // Casting the root here throws ClassCastException before any later lookup if the layout's
      // root is not a LinearLayout. That failure never reaches the missing-ID message.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.discountText;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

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

      id = R.id.preCutDescriptionLayout;
      LinearLayout preCutDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (preCutDescriptionLayout == null) {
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

      return new DisplayProductImageNamePriceBinding((LinearLayout) rootView, bottomLine, container,
          discountText, itemThumb, nameText, originalPriceText, preCutDescriptionLayout,
          precutText, priceText, quantityText, topLine);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
