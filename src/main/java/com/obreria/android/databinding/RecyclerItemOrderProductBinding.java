/*
 * Inflates the recycler_item_order_product layout, or wraps a view built from it, and returns an
 * object with a final field for each of nineteen child views under a LinearLayout root. Those
 * views are thirteen TextViews, two Buttons, two ImageViews and two nested LinearLayouts. Both
 * inflate overloads lead to bind, the only caller of the private constructor, and bind looks up
 * every id in one fixed order before building anything. The first id not found ends the lookups
 * with a NullPointerException that names it, so a caller never receives a half-filled object.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class RecyclerItemOrderProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badgeFinalSale;

  /**
   * Both buttons are held as Button, so listeners and enabled state are set on these fields
   * without a cast.
   */
  @NonNull
  public final Button buttonReOrder;

  @NonNull
  public final Button buttonWriteReview;

  @NonNull
  public final ImageView imageViewProduct;

  @NonNull
  public final ImageView imgStatusIcon;

  /**
   * This field is a LinearLayout container found by id, so its visibility applies to all of its
   * children as one group.
   */
  @NonNull
  public final LinearLayout linearOrderActions;

  @NonNull
  public final LinearLayout statusLay;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewPriceReg;

  @NonNull
  public final TextView textViewProductId;

  @NonNull
  public final TextView textViewProductName;

  @NonNull
  public final TextView textViewProductStyle;

  @NonNull
  public final TextView textViewQuantity;

  @NonNull
  public final TextView textViewQuantityLabel;

  @NonNull
  public final TextView textViewShippedLabel;

  @NonNull
  public final TextView textViewShippedLabelQty;

  @NonNull
  public final TextView textViewShippingStatus;

  @NonNull
  public final TextView textViewTotal;

  /**
   * textViewTotalReg is the last lookup in bind, so it is reported missing only when all eighteen
   * earlier views exist.
   */
  @NonNull
  public final TextView textViewTotalReg;

  /**
   * Private, so bind is the only path that builds an instance; it stores the nineteen views and
   * the root as given, without further checks.
   */
  private RecyclerItemOrderProductBinding(@NonNull LinearLayout rootView,
      @NonNull TextView badgeFinalSale, @NonNull Button buttonReOrder,
      @NonNull Button buttonWriteReview, @NonNull ImageView imageViewProduct,
      @NonNull ImageView imgStatusIcon, @NonNull LinearLayout linearOrderActions,
      @NonNull LinearLayout statusLay, @NonNull TextView textViewPrice,
      @NonNull TextView textViewPriceReg, @NonNull TextView textViewProductId,
      @NonNull TextView textViewProductName, @NonNull TextView textViewProductStyle,
      @NonNull TextView textViewQuantity, @NonNull TextView textViewQuantityLabel,
      @NonNull TextView textViewShippedLabel, @NonNull TextView textViewShippedLabelQty,
      @NonNull TextView textViewShippingStatus, @NonNull TextView textViewTotal,
      @NonNull TextView textViewTotalReg) {
    this.rootView = rootView;
    this.badgeFinalSale = badgeFinalSale;
    this.buttonReOrder = buttonReOrder;
    this.buttonWriteReview = buttonWriteReview;
    this.imageViewProduct = imageViewProduct;
    this.imgStatusIcon = imgStatusIcon;
    this.linearOrderActions = linearOrderActions;
    this.statusLay = statusLay;
    this.textViewPrice = textViewPrice;
    this.textViewPriceReg = textViewPriceReg;
    this.textViewProductId = textViewProductId;
    this.textViewProductName = textViewProductName;
    this.textViewProductStyle = textViewProductStyle;
    this.textViewQuantity = textViewQuantity;
    this.textViewQuantityLabel = textViewQuantityLabel;
    this.textViewShippedLabel = textViewShippedLabel;
    this.textViewShippedLabelQty = textViewShippedLabelQty;
    this.textViewShippingStatus = textViewShippingStatus;
    this.textViewTotal = textViewTotal;
    this.textViewTotalReg = textViewTotalReg;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemOrderProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container, so
    // its XML layout_ attributes wait for the caller's container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemOrderProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params fit it, but attaching stays false and
    // happens through addView below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.recycler_item_order_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemOrderProductBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The nineteen lookups run in field order, badgeFinalSale first and textViewTotalReg last.
    // With both img_status_icon and textViewTotal absent, bind stops at img_status_icon and never
    // reaches the rest.
    missingId: {
      id = R.id.badgeFinalSale;
      TextView badgeFinalSale = ViewBindings.findChildViewById(rootView, id);
      if (badgeFinalSale == null) {
        break missingId;
      }

      id = R.id.buttonReOrder;
      Button buttonReOrder = ViewBindings.findChildViewById(rootView, id);
      if (buttonReOrder == null) {
        break missingId;
      }

      id = R.id.buttonWriteReview;
      Button buttonWriteReview = ViewBindings.findChildViewById(rootView, id);
      if (buttonWriteReview == null) {
        break missingId;
      }

      id = R.id.imageViewProduct;
      ImageView imageViewProduct = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProduct == null) {
        break missingId;
      }

      // This id is img_status_icon, not the camel-case field name, so an error for it reports
      // img_status_icon.
      id = R.id.img_status_icon;
      ImageView imgStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgStatusIcon == null) {
        break missingId;
      }

      id = R.id.linearOrderActions;
      LinearLayout linearOrderActions = ViewBindings.findChildViewById(rootView, id);
      if (linearOrderActions == null) {
        break missingId;
      }

      // Likewise, this view is looked up as status_lay; if it is the first absent view, the
      // message names status_lay, not statusLay.
      id = R.id.status_lay;
      LinearLayout statusLay = ViewBindings.findChildViewById(rootView, id);
      if (statusLay == null) {
        break missingId;
      }

      id = R.id.textViewPrice;
      TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrice == null) {
        break missingId;
      }

      id = R.id.textViewPriceReg;
      TextView textViewPriceReg = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceReg == null) {
        break missingId;
      }

      id = R.id.textViewProductId;
      TextView textViewProductId = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductId == null) {
        break missingId;
      }

      id = R.id.textViewProductName;
      TextView textViewProductName = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductName == null) {
        break missingId;
      }

      id = R.id.textViewProductStyle;
      TextView textViewProductStyle = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductStyle == null) {
        break missingId;
      }

      id = R.id.textViewQuantity;
      TextView textViewQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuantity == null) {
        break missingId;
      }

      id = R.id.textViewQuantityLabel;
      TextView textViewQuantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuantityLabel == null) {
        break missingId;
      }

      id = R.id.textViewShippedLabel;
      TextView textViewShippedLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewShippedLabel == null) {
        break missingId;
      }

      id = R.id.textViewShippedLabelQty;
      TextView textViewShippedLabelQty = ViewBindings.findChildViewById(rootView, id);
      if (textViewShippedLabelQty == null) {
        break missingId;
      }

      id = R.id.textViewShippingStatus;
      TextView textViewShippingStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewShippingStatus == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      id = R.id.textViewTotalReg;
      TextView textViewTotalReg = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalReg == null) {
        break missingId;
      }

      // This line is reached only when all nineteen lookups returned a view. The cast requires the
      // layout root to be a LinearLayout; otherwise ClassCastException replaces the missing-view
      // error.
      return new RecyclerItemOrderProductBinding((LinearLayout) rootView, badgeFinalSale,
          buttonReOrder, buttonWriteReview, imageViewProduct, imgStatusIcon, linearOrderActions,
          statusLay, textViewPrice, textViewPriceReg, textViewProductId, textViewProductName,
          textViewProductStyle, textViewQuantity, textViewQuantityLabel, textViewShippedLabel,
          textViewShippedLabelQty, textViewShippingStatus, textViewTotal, textViewTotalReg);
    }
    // getResourceName maps the int in id to its package-qualified name, so a missing
    // textViewShippingStatus yields a message ending in id/textViewShippingStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
