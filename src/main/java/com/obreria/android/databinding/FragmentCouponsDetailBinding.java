/*
 * Wraps an inflated coupon detail layout whose root is a NestedScrollView and exposes its sixteen
 * child views as final fields. Callers use inflate, which inflates the layout resource and hands
 * the root to bind, or call bind on a view tree they already hold. bind looks up every child by id
 * in a fixed order and builds the instance only once all of them are found. If any child is
 * missing, no instance is built and a NullPointerException is thrown instead.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.CouponSaveLayout;
import com.obreria.android.custom.FancyButton;

public final class FragmentCouponsDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its concrete
   * NestedScrollView type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FancyButton couponApplyButton;

  @NonNull
  public final TextView couponBarcode;

  @NonNull
  public final ImageView couponBarcodeImage;

  @NonNull
  public final TextView couponDetails;

  @NonNull
  public final TextView couponExpireDate;

  @NonNull
  public final TextView couponLegal;

  @NonNull
  public final TextView couponName;

  @NonNull
  public final TextView couponPromo;

  @NonNull
  public final TextView couponTimer;

  @NonNull
  public final ImageView couponTimerImage;

  @NonNull
  public final TextView couponTimerTitle;

  @NonNull
  public final TextView couponType;

  @NonNull
  public final TextView justForYou;

  @NonNull
  public final LinearLayout linCouponsTimer;

  @NonNull
  public final TextView promoStaticText;

  @NonNull
  public final CouponSaveLayout saveCouponLayout;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   * The fields keep the views found at bind time and are not looked up again if the tree changes
   * later.
   */
  private FragmentCouponsDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull FancyButton couponApplyButton, @NonNull TextView couponBarcode,
      @NonNull ImageView couponBarcodeImage, @NonNull TextView couponDetails,
      @NonNull TextView couponExpireDate, @NonNull TextView couponLegal,
      @NonNull TextView couponName, @NonNull TextView couponPromo, @NonNull TextView couponTimer,
      @NonNull ImageView couponTimerImage, @NonNull TextView couponTimerTitle,
      @NonNull TextView couponType, @NonNull TextView justForYou,
      @NonNull LinearLayout linCouponsTimer, @NonNull TextView promoStaticText,
      @NonNull CouponSaveLayout saveCouponLayout) {
    this.rootView = rootView;
    this.couponApplyButton = couponApplyButton;
    this.couponBarcode = couponBarcode;
    this.couponBarcodeImage = couponBarcodeImage;
    this.couponDetails = couponDetails;
    this.couponExpireDate = couponExpireDate;
    this.couponLegal = couponLegal;
    this.couponName = couponName;
    this.couponPromo = couponPromo;
    this.couponTimer = couponTimer;
    this.couponTimerImage = couponTimerImage;
    this.couponTimerTitle = couponTimerTitle;
    this.couponType = couponType;
    this.justForYou = justForYou;
    this.linCouponsTimer = linCouponsTimer;
    this.promoStaticText = promoStaticText;
    this.saveCouponLayout = saveCouponLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater does not apply the root's layout_* attributes. Use
   * the three-argument form when the result goes into a container.
   */
  @NonNull
  public static FragmentCouponsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is passed only so the inflater can build the
    // root's layout params from it. Attaching is done by hand below, so bind always receives this
    // layout's own root rather than the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.fragment_coupons_detail, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponsDetailBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Each step stores its id before the lookup, so on a break the variable holds exactly the id
    // that failed. With several children missing, only the first in this order is reported,
    // starting at couponApplyButton and ending at saveCouponLayout.
    missingId: {
      id = R.id.couponApplyButton;
      // The view type is inferred from the local variable. A view that has this id but another
      // class therefore throws ClassCastException at the assignment, before the null check is
      // reached.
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

      id = R.id.couponExpireDate;
      TextView couponExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (couponExpireDate == null) {
        break missingId;
      }

      id = R.id.couponLegal;
      TextView couponLegal = ViewBindings.findChildViewById(rootView, id);
      if (couponLegal == null) {
        break missingId;
      }

      id = R.id.couponName;
      TextView couponName = ViewBindings.findChildViewById(rootView, id);
      if (couponName == null) {
        break missingId;
      }

      id = R.id.couponPromo;
      TextView couponPromo = ViewBindings.findChildViewById(rootView, id);
      if (couponPromo == null) {
        break missingId;
      }

      id = R.id.couponTimer;
      TextView couponTimer = ViewBindings.findChildViewById(rootView, id);
      if (couponTimer == null) {
        break missingId;
      }

      id = R.id.couponTimerImage;
      ImageView couponTimerImage = ViewBindings.findChildViewById(rootView, id);
      if (couponTimerImage == null) {
        break missingId;
      }

      id = R.id.couponTimerTitle;
      TextView couponTimerTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponTimerTitle == null) {
        break missingId;
      }

      id = R.id.couponType;
      TextView couponType = ViewBindings.findChildViewById(rootView, id);
      if (couponType == null) {
        break missingId;
      }

      id = R.id.justForYou;
      TextView justForYou = ViewBindings.findChildViewById(rootView, id);
      if (justForYou == null) {
        break missingId;
      }

      id = R.id.linCouponsTimer;
      LinearLayout linCouponsTimer = ViewBindings.findChildViewById(rootView, id);
      if (linCouponsTimer == null) {
        break missingId;
      }

      id = R.id.promoStaticText;
      TextView promoStaticText = ViewBindings.findChildViewById(rootView, id);
      if (promoStaticText == null) {
        break missingId;
      }

      id = R.id.saveCouponLayout;
      CouponSaveLayout saveCouponLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveCouponLayout == null) {
        break missingId;
      }

      // The root is cast without a check, so bind on a root that is not a NestedScrollView throws
      // ClassCastException even after all children are found.
      return new FragmentCouponsDetailBinding((NestedScrollView) rootView, couponApplyButton,
          couponBarcode, couponBarcodeImage, couponDetails, couponExpireDate, couponLegal,
          couponName, couponPromo, couponTimer, couponTimerImage, couponTimerTitle, couponType,
          justForYou, linCouponsTimer, promoStaticText, saveCouponLayout);
    }
    // Turns the numeric id into its full resource name, such as package:id/couponLegal, so the
    // message names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers of inflate or bind never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
