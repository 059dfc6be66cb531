/*
 * Binds the saved-for-later product row: two buttons, several text views, an image and a
 * FrameLayout, plus the root itself under the name container. inflate creates the view tree and
 * passes it to bind. bind fills every field or throws naming the first id it could not find.
 * Unlike the other fields, container is not looked up by id; it is the same object that getRoot
 * returns.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class RecyclerItemSaveForLaterProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancyButton bagButton;

  /**
   * Refers to the same LinearLayout as rootView, so changes made through container and through
   * getRoot affect one view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView itemNumText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView originalPriceText;

  /**
   * A FrameLayout reference; bind accepts any FrameLayout subclass for this id and rejects other
   * view types with ClassCastException.
   */
  @NonNull
  public final FrameLayout outOfStockLayout;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final FancyButton removeButton;

  @NonNull
  public final ImageView thumbImage;

  /**
   * Private and called only by bind, which passes the cast root twice, once as rootView and once
   * as container.
   */
  private RecyclerItemSaveForLaterProductBinding(@NonNull LinearLayout rootView,
      @NonNull FancyButton bagButton, @NonNull LinearLayout container,
      @NonNull TextView detailText, @NonNull TextView itemNumText, @NonNull TextView nameText,
      @NonNull TextView originalPriceText, @NonNull FrameLayout outOfStockLayout,
      @NonNull TextView priceText, @NonNull FancyButton removeButton, @NonNull ImageView thumbImage) {
    this.rootView = rootView;
    this.bagButton = bagButton;
    this.container = container;
    this.detailText = detailText;
    this.itemNumText = itemNumText;
    this.nameText = nameText;
    this.originalPriceText = originalPriceText;
    this.outOfStockLayout = outOfStockLayout;
    this.priceText = priceText;
    this.removeButton = removeButton;
    this.thumbImage = thumbImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemSaveForLaterProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * false is passed to the inflater so it returns the row instead of the parent. Attaching happens
   * afterwards through addView, and with attachToParent set, a null parent throws
   * NullPointerException there.
   */
  @NonNull
  public static RecyclerItemSaveForLaterProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_save_for_later_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up eight children by id, in order, stopping at the first one that is absent.
   */
  @NonNull
  public static RecyclerItemSaveForLaterProductBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.bagButton;
      FancyButton bagButton = ViewBindings.findChildViewById(rootView, id);
      if (bagButton == null) {
        break missingId;
      }

      // container needs no lookup and cannot be missing, so id is left unchanged. This cast also
      // runs before any later lookup, so a root that is not a LinearLayout throws
      // ClassCastException as soon as bagButton has been found.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.itemNumText;
      TextView itemNumText = ViewBindings.findChildViewById(rootView, id);
      if (itemNumText == null) {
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

      id = R.id.outOfStockLayout;
      FrameLayout outOfStockLayout = ViewBindings.findChildViewById(rootView, id);
      if (outOfStockLayout == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.removeButton;
      FancyButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.thumbImage;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      return new RecyclerItemSaveForLaterProductBinding((LinearLayout) rootView, bagButton,
          container, detailText, itemNumText, nameText, originalPriceText, outOfStockLayout,
          priceText, removeButton, thumbImage);
    }
    // id holds the child that was not found, for example R.id.priceText when bagButton through
    // originalPriceText all exist, and its resource name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
