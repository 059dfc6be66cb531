/*
 * Exposes the views of a coupon detail layout under a ScrollView root. These are text views for
 * the barcode, details, legal text and loyalty number, ImageViews for the barcode image and
 * header, a summary button and a summary LinearLayout. Either inflate overload builds the tree and
 * passes its root to bind. bind looks up eight children in a fixed order, stops at the first that
 * is absent and throws with its resource name. Otherwise it returns an instance whose references
 * stay fixed for its lifetime.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentCouponsBossDetailBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; every other field is one of its
   * descendants, found by id.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView couponBarcode;

  @NonNull
  public final ImageView couponBarcodeImage;

  @NonNull
  public final TextView couponDetails;

  @NonNull
  public final TextView couponLegal;

  @NonNull
  public final TextView couponLoyaltyNumber;

  @NonNull
  public final ImageView imageViewHeader;

  @NonNull
  public final Button spendSummaryButton;

  @NonNull
  public final LinearLayout summaryLayout;

  private FragmentCouponsBossDetailBinding(@NonNull ScrollView rootView,
      @NonNull TextView couponBarcode, @NonNull ImageView couponBarcodeImage,
      @NonNull TextView couponDetails, @NonNull TextView couponLegal,
      @NonNull TextView couponLoyaltyNumber, @NonNull ImageView imageViewHeader,
      @NonNull Button spendSummaryButton, @NonNull LinearLayout summaryLayout) {
    this.rootView = rootView;
    this.couponBarcode = couponBarcode;
    this.couponBarcodeImage = couponBarcodeImage;
    this.couponDetails = couponDetails;
    this.couponLegal = couponLegal;
    this.couponLoyaltyNumber = couponLoyaltyNumber;
    this.imageViewHeader = imageViewHeader;
    this.spendSummaryButton = spendSummaryButton;
    this.summaryLayout = summaryLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false; the inflated root gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentCouponsBossDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponsBossDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root; the optional addView below then
    // attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_coupons_boss_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponsBossDetailBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the code after the labelled block reports the right
    // view.
    int id;
    missingId: {
      id = R.id.couponBarcode;
      TextView couponBarcode = ViewBindings.findChildViewById(rootView, id);
      if (couponBarcode == null) {
        break missingId;
      }

      id = R.id.couponBarcodeImage;
      ImageView couponBarcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (couponBarcodeImage == null) {
        break missingId;
      }

      id = R.id.couponDetails;
      TextView couponDetails = ViewBindings.findChildViewById(rootView, id);
      if (couponDetails == null) {
        break missingId;
      }

      id = R.id.couponLegal;
      TextView couponLegal = ViewBindings.findChildViewById(rootView, id);
      if (couponLegal == null) {
        break missingId;
      }

      id = R.id.couponLoyaltyNumber;
      TextView couponLoyaltyNumber = ViewBindings.findChildViewById(rootView, id);
      if (couponLoyaltyNumber == null) {
        break missingId;
      }

      id = R.id.imageViewHeader;
      ImageView imageViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHeader == null) {
        break missingId;
      }

      id = R.id.spendSummaryButton;
      Button spendSummaryButton = ViewBindings.findChildViewById(rootView, id);
      if (spendSummaryButton == null) {
        break missingId;
      }

      id = R.id.summaryLayout;
      LinearLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      // Runs only after all eight lookups returned non-null; the ScrollView cast throws
      // ClassCastException if the layout's root has another type.
      return new FragmentCouponsBossDetailBinding((ScrollView) rootView, couponBarcode,
          couponBarcodeImage, couponDetails, couponLegal, couponLoyaltyNumber, imageViewHeader,
          spendSummaryButton, summaryLayout);
    }
    // Example: if only summaryLayout is missing, seven lookups succeed, id holds
    // R.id.summaryLayout at the break, and the exception names it; getResourceName turns the int
    // into a readable package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
