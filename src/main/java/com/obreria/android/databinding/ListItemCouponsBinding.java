/*
 * Binds the coupon list item layout, giving typed access to twenty-two views under a LinearLayout
 * root: buttons, barcode and timer displays, gate views and several nested layouts. The inflate
 * overloads read R.layout.list_item_coupons and pass the tree to bind. bind resolves twenty-one
 * children by ID in a fixed order and reuses the root itself as couponInnerLayout. The private
 * constructor runs only after every lookup succeeds, so each public field is non-null for the
 * instance's life. The first missing child ends binding with a NullPointerException naming that
 * child's resource.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.CouponSaveLayout;
import com.obreria.android.custom.FancyButton;

public final class ListItemCouponsBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot; bind passes the same object in as couponInnerLayout
   * too.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonLogIn;

  @NonNull
  public final Button buttonSignUp;

  /**
   * buttonViewCoupon and couponApplyButton are of the app's FancyButton type, so the views with
   * these IDs must be of that class.
   */
  @NonNull
  public final FancyButton buttonViewCoupon;

  @NonNull
  public final FancyButton couponApplyButton;

  @NonNull
  public final TextView couponBarcode;

  @NonNull
  public final ImageView couponBarcodeImage;

  @NonNull
  public final TextView couponExpireDate;

  /**
   * Not a separate child: it is the same object as rootView, so changes made through either
   * reference affect the whole item.
   */
  @NonNull
  public final LinearLayout couponInnerLayout;

  @NonNull
  public final FrameLayout couponLayout;

  @NonNull
  public final TextView couponName;

  @NonNull
  public final TextView couponTimer;

  @NonNull
  public final ImageView couponTimerImage;

  @NonNull
  public final TextView couponTimerTitle;

  @NonNull
  public final TextView couponType;

  @NonNull
  public final LinearLayout gateButtonLayout;

  @NonNull
  public final ImageView imageViewGate;

  @NonNull
  public final TextView justForYou;

  @NonNull
  public final LinearLayout linCouponsTimer;

  @NonNull
  public final LinearLayout loggedInLayout;

  @NonNull
  public final LinearLayout originalButtonLayout;

  /**
   * A CouponSaveLayout, a custom view class; like every other field it is set once in bind and
   * never reassigned.
   */
  @NonNull
  public final CouponSaveLayout saveCouponLayout;

  @NonNull
  public final TextView textViewGate;

  /**
   * Private so only bind creates instances; it passes the root twice, once as rootView and once as
   * couponInnerLayout.
   */
  private ListItemCouponsBinding(@NonNull LinearLayout rootView, @NonNull Button buttonLogIn,
      @NonNull Button buttonSignUp, @NonNull FancyButton buttonViewCoupon,
      @NonNull FancyButton couponApplyButton, @NonNull TextView couponBarcode,
      @NonNull ImageView couponBarcodeImage, @NonNull TextView couponExpireDate,
      @NonNull LinearLayout couponInnerLayout, @NonNull FrameLayout couponLayout,
      @NonNull TextView couponName, @NonNull TextView couponTimer,
      @NonNull ImageView couponTimerImage, @NonNull TextView couponTimerTitle,
      @NonNull TextView couponType, @NonNull LinearLayout gateButtonLayout,
      @NonNull ImageView imageViewGate, @NonNull TextView justForYou,
      @NonNull LinearLayout linCouponsTimer, @NonNull LinearLayout loggedInLayout,
      @NonNull LinearLayout originalButtonLayout, @NonNull CouponSaveLayout saveCouponLayout,
      @NonNull TextView textViewGate) {
    this.rootView = rootView;
    this.buttonLogIn = buttonLogIn;
    this.buttonSignUp = buttonSignUp;
    this.buttonViewCoupon = buttonViewCoupon;
    this.couponApplyButton = couponApplyButton;
    this.couponBarcode = couponBarcode;
    this.couponBarcodeImage = couponBarcodeImage;
    this.couponExpireDate = couponExpireDate;
    this.couponInnerLayout = couponInnerLayout;
    this.couponLayout = couponLayout;
    this.couponName = couponName;
    this.couponTimer = couponTimer;
    this.couponTimerImage = couponTimerImage;
    this.couponTimerTitle = couponTimerTitle;
    this.couponType = couponType;
    this.gateButtonLayout = gateButtonLayout;
    this.imageViewGate = imageViewGate;
    this.justForYou = justForYou;
    this.linCouponsTimer = linCouponsTimer;
    this.loggedInLayout = loggedInLayout;
    this.originalButtonLayout = originalButtonLayout;
    this.saveCouponLayout = saveCouponLayout;
    this.textViewGate = textViewGate;
  }

  /**
   * Returns the same LinearLayout that couponInnerLayout refers to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is neither given parent layout params nor
   * attached.
   */
  @NonNull
  public static ListItemCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root rather than the parent. When
    // attachToParent is true, addView below attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCouponsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported below.
    int id;
    // Each failed lookup breaks out with id still set to the ID just tried, so the error names the
    // first missing view in this order. For example, if only couponTimer is absent, the first nine
    // lookups succeed and the message names R.id.couponTimer.
    missingId: {
      id = R.id.buttonLogIn;
      Button buttonLogIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogIn == null) {
        break missingId;
      }

      id = R.id.buttonSignUp;
      Button buttonSignUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUp == null) {
        break missingId;
      }

      // The generic lookup result is cast to FancyButton on assignment, so a view with this ID of
      // another type throws ClassCastException rather than breaking out.
      id = R.id.buttonViewCoupon;
      FancyButton buttonViewCoupon = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewCoupon == null) {
        break missingId;
      }

      id = R.id.couponApplyButton;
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

      id = R.id.couponExpireDate;
      TextView couponExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (couponExpireDate == null) {
        break missingId;
      }

      // The root fills this slot instead of a child lookup, since findChildViewById searches below
      // the root and not the root itself. id is not updated and there is no null check. If the
      // root is not a LinearLayout, the ClassCastException comes here, before the remaining
      // lookups.
      LinearLayout couponInnerLayout = (LinearLayout) rootView;

      // Lookups resume after the root reuse; from here on, id again tracks the current child.
      id = R.id.couponLayout;
      FrameLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.couponName;
      TextView couponName = ViewBindings.findChildViewById(rootView, id);
      if (couponName == null) {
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

      id = R.id.gateButtonLayout;
      LinearLayout gateButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (gateButtonLayout == null) {
        break missingId;
      }

      id = R.id.imageViewGate;
      ImageView imageViewGate = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGate == null) {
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

      id = R.id.loggedInLayout;
      LinearLayout loggedInLayout = ViewBindings.findChildViewById(rootView, id);
      if (loggedInLayout == null) {
        break missingId;
      }

      id = R.id.originalButtonLayout;
      LinearLayout originalButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (originalButtonLayout == null) {
        break missingId;
      }

      // The lookup's result is cast to CouponSaveLayout on assignment, so the view with this ID
      // must be of that custom class.
      id = R.id.saveCouponLayout;
      CouponSaveLayout saveCouponLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveCouponLayout == null) {
        break missingId;
      }

      id = R.id.textViewGate;
      TextView textViewGate = ViewBindings.findChildViewById(rootView, id);
      if (textViewGate == null) {
        break missingId;
      }

      // All twenty-one lookups succeeded. The root is cast to LinearLayout again for rootView, and
      // that cast already passed when couponInnerLayout was taken.
      return new ListItemCouponsBinding((LinearLayout) rootView, buttonLogIn, buttonSignUp,
          buttonViewCoupon, couponApplyButton, couponBarcode, couponBarcodeImage, couponExpireDate,
          couponInnerLayout, couponLayout, couponName, couponTimer, couponTimerImage,
          couponTimerTitle, couponType, gateButtonLayout, imageViewGate, justForYou, linCouponsTimer,
          loggedInLayout, originalButtonLayout, saveCouponLayout, textViewGate);
    }
    // Reached only through a break; getResourceName turns the failing numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
