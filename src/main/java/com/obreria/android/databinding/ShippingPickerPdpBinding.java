/*
 * Binds the shipping_picker_pdp layout to thirteen required views: two ImageViews, two
 * LinearLayouts and nine TextViews. inflate adds the layout's views to a required parent and binds
 * that parent, so the root is the parent passed in. bind looks up each id below its root and
 * builds the binding only when all thirteen exist; otherwise it throws and names the first missing
 * id. Seven fields share id constants with ShippingPickerBinding, from textViewChangeStore to
 * textViewStoreMessage.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class ShippingPickerPdpBinding implements ViewBinding {
  /**
   * Held as View without a cast, so any view passed to bind is accepted as the root.
   */
  @NonNull
  private final View rootView;

  /**
   * imgPickupButton and imgShipToHome are bound from the snake-case ids img_pickup_button and
   * img_ship_to_home.
   */
  @NonNull
  public final ImageView imgPickupButton;

  @NonNull
  public final ImageView imgShipToHome;

  @NonNull
  public final LinearLayout linearHome;

  @NonNull
  public final LinearLayout linearStore;

  @NonNull
  public final TextView textHomeTitle;

  @NonNull
  public final TextView textStoreTitle;

  /**
   * These TextViews use the same id constants as ShippingPickerBinding, so bind on a parent
   * holding both layouts would take whichever matching child comes first in the parent.
   */
  @NonNull
  public final TextView textViewChangeStore;

  @NonNull
  public final TextView textViewEmailMe;

  @NonNull
  public final TextView textViewHome;

  @NonNull
  public final TextView textViewHomeMessage;

  @NonNull
  public final TextView textViewSelectStyleColor;

  @NonNull
  public final TextView textViewStore;

  @NonNull
  public final TextView textViewStoreMessage;

  /**
   * Private; bind is the only caller, and it passes views already checked for null.
   */
  private ShippingPickerPdpBinding(@NonNull View rootView, @NonNull ImageView imgPickupButton,
      @NonNull ImageView imgShipToHome, @NonNull LinearLayout linearHome,
      @NonNull LinearLayout linearStore, @NonNull TextView textHomeTitle,
      @NonNull TextView textStoreTitle, @NonNull TextView textViewChangeStore,
      @NonNull TextView textViewEmailMe, @NonNull TextView textViewHome,
      @NonNull TextView textViewHomeMessage, @NonNull TextView textViewSelectStyleColor,
      @NonNull TextView textViewStore, @NonNull TextView textViewStoreMessage) {
    this.rootView = rootView;
    this.imgPickupButton = imgPickupButton;
    this.imgShipToHome = imgShipToHome;
    this.linearHome = linearHome;
    this.linearStore = linearStore;
    this.textHomeTitle = textHomeTitle;
    this.textStoreTitle = textStoreTitle;
    this.textViewChangeStore = textViewChangeStore;
    this.textViewEmailMe = textViewEmailMe;
    this.textViewHome = textViewHome;
    this.textViewHomeMessage = textViewHomeMessage;
    this.textViewSelectStyleColor = textViewSelectStyleColor;
    this.textViewStore = textViewStore;
    this.textViewStoreMessage = textViewStoreMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingPickerPdpBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null argument at runtime, so this check does, with the
    // message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views to parent; the returned view is not kept, since parent becomes
    // the root.
    inflater.inflate(R.layout.shipping_picker_pdp, parent);
    // Binding parent rather than a new view means getRoot returns the caller's container.
    return bind(parent);
  }

  @NonNull
  public static ShippingPickerPdpBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Resolved first, so when several ids are missing the message names img_pickup_button if it
      // is among them.
      id = R.id.img_pickup_button;
      ImageView imgPickupButton = ViewBindings.findChildViewById(rootView, id);
      if (imgPickupButton == null) {
        break missingId;
      }

      id = R.id.img_ship_to_home;
      ImageView imgShipToHome = ViewBindings.findChildViewById(rootView, id);
      if (imgShipToHome == null) {
        break missingId;
      }

      // linear_home and linear_store must be LinearLayouts; a view of another class under either
      // id throws ClassCastException at this assignment rather than the missing-view error.
      id = R.id.linear_home;
      LinearLayout linearHome = ViewBindings.findChildViewById(rootView, id);
      if (linearHome == null) {
        break missingId;
      }

      id = R.id.linear_store;
      LinearLayout linearStore = ViewBindings.findChildViewById(rootView, id);
      if (linearStore == null) {
        break missingId;
      }

      id = R.id.text_home_title;
      TextView textHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHomeTitle == null) {
        break missingId;
      }

      id = R.id.text_store_title;
      TextView textStoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (textStoreTitle == null) {
        break missingId;
      }

      id = R.id.textViewChangeStore;
      TextView textViewChangeStore = ViewBindings.findChildViewById(rootView, id);
      if (textViewChangeStore == null) {
        break missingId;
      }

      id = R.id.textViewEmailMe;
      TextView textViewEmailMe = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmailMe == null) {
        break missingId;
      }

      id = R.id.textViewHome;
      TextView textViewHome = ViewBindings.findChildViewById(rootView, id);
      if (textViewHome == null) {
        break missingId;
      }

      id = R.id.textViewHomeMessage;
      TextView textViewHomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewHomeMessage == null) {
        break missingId;
      }

      id = R.id.textViewSelectStyleColor;
      TextView textViewSelectStyleColor = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectStyleColor == null) {
        break missingId;
      }

      id = R.id.textViewStore;
      TextView textViewStore = ViewBindings.findChildViewById(rootView, id);
      if (textViewStore == null) {
        break missingId;
      }

      id = R.id.textViewStoreMessage;
      TextView textViewStoreMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreMessage == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null, so every public field of the
      // result is set.
      return new ShippingPickerPdpBinding(rootView, imgPickupButton, imgShipToHome, linearHome,
          linearStore, textHomeTitle, textStoreTitle, textViewChangeStore, textViewEmailMe,
          textViewHome, textViewHomeMessage, textViewSelectStyleColor, textViewStore,
          textViewStoreMessage);
    }
    // The message carries the resource name in package:type/entry form, for example ending in
    // id/text_store_title if that view is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
