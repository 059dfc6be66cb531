/*
 * Caches the eight child views of the list_item_smiles_coupon layout, together with its
 * LinearLayout root, for direct typed access. Either inflate overload ends in bind, which can also
 * wrap a view that is already inflated. bind resolves the children in a set order and returns a
 * holder only when none of them is missing. Otherwise it throws a NullPointerException that names
 * the first missing ID. The holder keeps no state beyond these references.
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

/**
 * Only bind creates instances, so every public field of a returned holder is non-null.
 */
public final class ListItemSmilesCouponBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView imageViewBarcode;

  @NonNull
  public final ImageView imageViewHeader;

  @NonNull
  public final TextView textViewBarcode;

  @NonNull
  public final TextView textViewDetails;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNoBarcode;

  @NonNull
  public final TextView textViewRedeem;

  /**
   * Only assigns fields; the null checks were already made by bind.
   */
  private ListItemSmilesCouponBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView imageViewBarcode, @NonNull ImageView imageViewHeader,
      @NonNull TextView textViewBarcode, @NonNull TextView textViewDetails,
      @NonNull TextView textViewName, @NonNull TextView textViewNoBarcode,
      @NonNull TextView textViewRedeem) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.imageViewBarcode = imageViewBarcode;
    this.imageViewHeader = imageViewHeader;
    this.textViewBarcode = textViewBarcode;
    this.textViewDetails = textViewDetails;
    this.textViewName = textViewName;
    this.textViewNoBarcode = textViewNoBarcode;
    this.textViewRedeem = textViewRedeem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSmilesCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params to the inflater, and attaching happens only through the
   * explicit addView, which needs a non-null parent.
   */
  @NonNull
  public static ListItemSmilesCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_smiles_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view that carries one of these IDs but has a different type throws ClassCastException at its
   * assignment, because the lookup returns a generic type.
   */
  @NonNull
  public static ListItemSmilesCouponBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the child that was not found.
    int id;
    missingId: {
      // Children are searched below the root, not including it.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.imageViewBarcode;
      ImageView imageViewBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBarcode == null) {
        break missingId;
      }

      id = R.id.imageViewHeader;
      ImageView imageViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHeader == null) {
        break missingId;
      }

      id = R.id.textViewBarcode;
      TextView textViewBarcode = ViewBindings.findChildViewById(rootView, id);
      if (textViewBarcode == null) {
        break missingId;
      }

      id = R.id.textViewDetails;
      TextView textViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetails == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewNoBarcode;
      TextView textViewNoBarcode = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoBarcode == null) {
        break missingId;
      }

      id = R.id.textViewRedeem;
      TextView textViewRedeem = ViewBindings.findChildViewById(rootView, id);
      if (textViewRedeem == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ListItemSmilesCouponBinding((LinearLayout) rootView, arrow, imageViewBarcode, imageViewHeader, textViewBarcode, textViewDetails, textViewName, textViewNoBarcode, textViewRedeem);
    }
    // Example: with arrow and both image views present but textViewBarcode absent, the fourth
    // lookup breaks, and the message carries textViewBarcode's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
