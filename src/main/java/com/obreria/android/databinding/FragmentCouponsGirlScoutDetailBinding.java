/*
 * Wraps a coupon detail layout with a plain ScrollView root and eight required child views. Seven
 * of them share ids with the NestedScrollView-based coupon detail binding, and programName is the
 * extra one. inflate inflates the layout and passes its root to bind. bind looks up all eight ids
 * in order and only then builds the instance; the first missing id ends bind with a
 * NullPointerException naming it.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentCouponsGirlScoutDetailBinding implements ViewBinding {
  /**
   * Typed as ScrollView, not NestedScrollView, so getRoot here returns a different type than the
   * other coupon detail binding.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FancyButton couponApplyButton;

  @NonNull
  public final TextView couponBarcode;

  @NonNull
  public final ImageView couponBarcodeImage;

  @NonNull
  public final TextView couponDetails;

  @NonNull
  public final TextView couponLegal;

  @NonNull
  public final TextView couponPromo;

  @NonNull
  public final TextView programName;

  @NonNull
  public final TextView promoStaticText;

  /**
   * Private, so only bind creates instances, and it does so only after every lookup returned a
   * view.
   */
  private FragmentCouponsGirlScoutDetailBinding(@NonNull ScrollView rootView,
      @NonNull FancyButton couponApplyButton, @NonNull TextView couponBarcode,
      @NonNull ImageView couponBarcodeImage, @NonNull TextView couponDetails,
      @NonNull TextView couponLegal, @NonNull TextView couponPromo, @NonNull TextView programName,
      @NonNull TextView promoStaticText) {
    this.rootView = rootView;
    this.couponApplyButton = couponApplyButton;
    this.couponBarcode = couponBarcode;
    this.couponBarcodeImage = couponBarcodeImage;
    this.couponDetails = couponDetails;
    this.couponLegal = couponLegal;
    this.couponPromo = couponPromo;
    this.programName = programName;
    this.promoStaticText = promoStaticText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponsGirlScoutDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponsGirlScoutDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root. With true it would
    // return the parent, and the ScrollView cast in bind would be applied to that parent.
    View root = inflater.inflate(R.layout.fragment_coupons_girl_scout_detail, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponsGirlScoutDetailBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order. For example, if couponLegal and programName are both absent, the
    // message names couponLegal.
    missingId: {
      id = R.id.couponApplyButton;
      // A view with this id but of another class throws ClassCastException at the assignment
      // rather than reaching the null check.
      FancyButton couponApplyButton = ViewBindings.findChildViewById(rootView, id);
      if (couponApplyButton == null) {
        break missingId;
      }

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

      id = R.id.couponPromo;
      TextView couponPromo = ViewBindings.findChildViewById(rootView, id);
      if (couponPromo == null) {
        break missingId;
      }

      id = R.id.programName;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = R.id.promoStaticText;
      TextView promoStaticText = ViewBindings.findChildViewById(rootView, id);
      if (promoStaticText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView.
      return new FragmentCouponsGirlScoutDetailBinding((ScrollView) rootView, couponApplyButton,
          couponBarcode, couponBarcodeImage, couponDetails, couponLegal, couponPromo, programName,
          promoStaticText);
    }
    // Converts the failed id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
