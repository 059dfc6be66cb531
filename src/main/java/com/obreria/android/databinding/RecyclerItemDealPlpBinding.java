/*
 * Binds a LinearLayout deal row with a buy button, a price, an original price, deal and expiry
 * texts, an in-store note and a product image. Both inflate overloads pass the inflated root to
 * bind. bind looks up eight children in a fixed order and builds the object only when every one is
 * found. A layout that drops any of these IDs makes bind throw rather than return a partial
 * binding.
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

public final class RecyclerItemDealPlpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBuyOnline;

  @NonNull
  public final TextView dealExpirationTextView;

  @NonNull
  public final TextView dealTextView;

  @NonNull
  public final TextView inStoreOnlyTextView;

  @NonNull
  public final TextView originalPriceTextView;

  /**
   * This container is found by ID in its own right. priceTextView and originalPriceTextView are
   * looked up from the root separately, not through this field.
   */
  @NonNull
  public final LinearLayout priceLinearLayout;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final ImageView productImageView;

  private RecyclerItemDealPlpBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonBuyOnline, @NonNull TextView dealExpirationTextView,
      @NonNull TextView dealTextView, @NonNull TextView inStoreOnlyTextView,
      @NonNull TextView originalPriceTextView, @NonNull LinearLayout priceLinearLayout,
      @NonNull TextView priceTextView, @NonNull ImageView productImageView) {
    this.rootView = rootView;
    this.buttonBuyOnline = buttonBuyOnline;
    this.dealExpirationTextView = dealExpirationTextView;
    this.dealTextView = dealTextView;
    this.inStoreOnlyTextView = inStoreOnlyTextView;
    this.originalPriceTextView = originalPriceTextView;
    this.priceLinearLayout = priceLinearLayout;
    this.priceTextView = priceTextView;
    this.productImageView = productImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemDealPlpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemDealPlpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters. Attaching happens below through addView when
    // requested, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_item_deal_plp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemDealPlpBinding bind(@NonNull View rootView) {
    // Tracks which of the eight IDs is being looked up, so after a break it still names the
    // failing one.
    int id;
    // Lookups run in the order of the constructor's parameters, and the first null ends the block.
    // For example, if both dealTextView and priceTextView are missing, only R.id.dealTextView is
    // reported, because its check comes earlier.
    missingId: {
      id = R.id.buttonBuyOnline;
      Button buttonBuyOnline = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuyOnline == null) {
        break missingId;
      }

      id = R.id.dealExpirationTextView;
      TextView dealExpirationTextView = ViewBindings.findChildViewById(rootView, id);
      if (dealExpirationTextView == null) {
        break missingId;
      }

      id = R.id.dealTextView;
      TextView dealTextView = ViewBindings.findChildViewById(rootView, id);
      if (dealTextView == null) {
        break missingId;
      }

      id = R.id.inStoreOnlyTextView;
      TextView inStoreOnlyTextView = ViewBindings.findChildViewById(rootView, id);
      if (inStoreOnlyTextView == null) {
        break missingId;
      }

      id = R.id.originalPriceTextView;
      TextView originalPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceTextView == null) {
        break missingId;
      }

      id = R.id.priceLinearLayout;
      LinearLayout priceLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLinearLayout == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.productImageView;
      ImageView productImageView = ViewBindings.findChildViewById(rootView, id);
      if (productImageView == null) {
        break missingId;
      }

      // This line is reached only when all eight views are non-null. The root cast fails with
      // ClassCastException if the view passed to bind is not a LinearLayout.
      return new RecyclerItemDealPlpBinding((LinearLayout) rootView, buttonBuyOnline,
          dealExpirationTextView, dealTextView, inStoreOnlyTextView, originalPriceTextView,
          priceLinearLayout, priceTextView, productImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
