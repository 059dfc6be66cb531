/*
 * Wraps one inflated dialog_flybuy_reward_coupon layout and holds typed references to its views,
 * so callers reach each one through a public final field instead of repeated lookups. There are
 * nineteen public view fields, and one of them, pydlayout, is the root itself. Callers either use
 * an inflate overload, which builds the view tree and hands it to bind, or call bind directly on a
 * tree they already hold. bind resolves each required id in a fixed order and either builds the
 * object or throws, naming the first id it could not find. The private constructor sets every
 * field once, and none changes afterwards.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.obreria.android.R;

public final class DialogFlybuyRewardCouponBinding implements ViewBinding {
  /**
   * Backing value for getRoot. bind casts the root to ConstraintLayout before storing it, so a
   * root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnApplyCoupon;

  @NonNull
  public final Button btnNoThanks;

  @NonNull
  public final ConstraintLayout couponDetailsLayout;

  @NonNull
  public final TextView dialogText;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayoutCompat expireLayout;

  @NonNull
  public final TextView flyBuyCongTitle;

  @NonNull
  public final TextView flyBuyTitle2;

  @NonNull
  public final LottieAnimationView giftBoxAin;

  @NonNull
  public final Button openButton;

  /**
   * Same object as rootView. bind assigns the cast root here rather than searching for it, because
   * the child lookup used for the other fields searches below the root and does not examine the
   * root view itself.
   */
  @NonNull
  public final ConstraintLayout pydlayout;

  @NonNull
  public final ConstraintLayout tapToRevealLayout;

  @NonNull
  public final TextView tvClaimTitle;

  @NonNull
  public final TextView tvCountdownHour;

  @NonNull
  public final TextView tvCountdownMin;

  @NonNull
  public final TextView tvCountdownSec;

  @NonNull
  public final TextView tvCouponDescription;

  @NonNull
  public final TextView tvCouponDetail;

  @NonNull
  public final TextView tvCouponExpired;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null
   * by the time it is stored.
   */
  private DialogFlybuyRewardCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnApplyCoupon, @NonNull Button btnNoThanks,
      @NonNull ConstraintLayout couponDetailsLayout, @NonNull TextView dialogText,
      @NonNull TextView dialogTitle, @NonNull LinearLayoutCompat expireLayout,
      @NonNull TextView flyBuyCongTitle, @NonNull TextView flyBuyTitle2,
      @NonNull LottieAnimationView giftBoxAin, @NonNull Button openButton,
      @NonNull ConstraintLayout pydlayout, @NonNull ConstraintLayout tapToRevealLayout,
      @NonNull TextView tvClaimTitle, @NonNull TextView tvCountdownHour,
      @NonNull TextView tvCountdownMin, @NonNull TextView tvCountdownSec,
      @NonNull TextView tvCouponDescription, @NonNull TextView tvCouponDetail,
      @NonNull TextView tvCouponExpired) {
    this.rootView = rootView;
    this.btnApplyCoupon = btnApplyCoupon;
    this.btnNoThanks = btnNoThanks;
    this.couponDetailsLayout = couponDetailsLayout;
    this.dialogText = dialogText;
    this.dialogTitle = dialogTitle;
    this.expireLayout = expireLayout;
    this.flyBuyCongTitle = flyBuyCongTitle;
    this.flyBuyTitle2 = flyBuyTitle2;
    this.giftBoxAin = giftBoxAin;
    this.openButton = openButton;
    this.pydlayout = pydlayout;
    this.tapToRevealLayout = tapToRevealLayout;
    this.tvClaimTitle = tvClaimTitle;
    this.tvCountdownHour = tvCountdownHour;
    this.tvCountdownMin = tvCountdownMin;
    this.tvCountdownSec = tvCountdownSec;
    this.tvCouponDescription = tvCouponDescription;
    this.tvCouponDetail = tvCouponDetail;
    this.tvCouponExpired = tvCouponExpired;
  }

  /**
   * Returns the top-level view to hand to a dialog or container; it is the same instance as
   * pydlayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the inflated root is not attached anywhere and gets no
   * layout params from a container.
   */
  @NonNull
  public static DialogFlybuyRewardCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call throws a NullPointerException.
   */
  @NonNull
  public static DialogFlybuyRewardCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent without adding the view yet. Attaching happens explicitly below, before bind, so the
    // returned binding refers to an already attached tree.
    View root = inflater.inflate(R.layout.dialog_flybuy_reward_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view tree inflated elsewhere and checks that it holds each required id. The tree
   * must have a ConstraintLayout at its root, otherwise the casts below fail.
   */
  @NonNull
  public static DialogFlybuyRewardCouponBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so on any break id still names the view that was
    // not found. Only a full pass reaches the return inside the block.
    missingId: {
      id = R.id.btn_apply_coupon;
      Button btnApplyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyCoupon == null) {
        break missingId;
      }

      id = R.id.btn_no_thanks;
      Button btnNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnNoThanks == null) {
        break missingId;
      }

      id = R.id.coupon_details_layout;
      ConstraintLayout couponDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponDetailsLayout == null) {
        break missingId;
      }

      id = R.id.dialogText;
      TextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.expire_layout;
      LinearLayoutCompat expireLayout = ViewBindings.findChildViewById(rootView, id);
      if (expireLayout == null) {
        break missingId;
      }

      id = R.id.fly_buy_cong_Title;
      TextView flyBuyCongTitle = ViewBindings.findChildViewById(rootView, id);
      if (flyBuyCongTitle == null) {
        break missingId;
      }

      id = R.id.fly_buy_title2;
      TextView flyBuyTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (flyBuyTitle2 == null) {
        break missingId;
      }

      id = R.id.gift_box_ain;
      LottieAnimationView giftBoxAin = ViewBindings.findChildViewById(rootView, id);
      if (giftBoxAin == null) {
        break missingId;
      }

      id = R.id.openButton;
      Button openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      // No lookup and no null check here, because the root is the view for this field. The id
      // variable keeps its previous value, so this field can never be the one reported as missing.
      ConstraintLayout pydlayout = (ConstraintLayout) rootView;

      id = R.id.tap_to_reveal_layout;
      ConstraintLayout tapToRevealLayout = ViewBindings.findChildViewById(rootView, id);
      if (tapToRevealLayout == null) {
        break missingId;
      }

      id = R.id.tv_claim_title;
      TextView tvClaimTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvClaimTitle == null) {
        break missingId;
      }

      id = R.id.tv_countdown_hour;
      TextView tvCountdownHour = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownHour == null) {
        break missingId;
      }

      id = R.id.tv_countdown_min;
      TextView tvCountdownMin = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownMin == null) {
        break missingId;
      }

      id = R.id.tv_countdown_sec;
      TextView tvCountdownSec = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownSec == null) {
        break missingId;
      }

      id = R.id.tv_coupon_description;
      TextView tvCouponDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponDescription == null) {
        break missingId;
      }

      id = R.id.tv_coupon_detail;
      TextView tvCouponDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponDetail == null) {
        break missingId;
      }

      id = R.id.tv_coupon_expired;
      TextView tvCouponExpired = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponExpired == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned a view. The root is cast again here for
      // rootView, so rootView and pydlayout hold the same object.
      return new DialogFlybuyRewardCouponBinding((ConstraintLayout) rootView, btnApplyCoupon,
          btnNoThanks, couponDetailsLayout, dialogText, dialogTitle, expireLayout, flyBuyCongTitle,
          flyBuyTitle2, giftBoxAin, openButton, pydlayout, tapToRevealLayout, tvClaimTitle,
          tvCountdownHour, tvCountdownMin, tvCountdownSec, tvCouponDescription, tvCouponDetail,
          tvCouponExpired);
    }
    // Turns the int id into its resource name for the message; for example, a missing dialogText
    // yields a name ending in id/dialogText instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The order of the lookups above decides which id is named when several are absent. For
    // example, with both tv_claim_title and tv_coupon_expired missing, only tv_claim_title is
    // reported, because its lookup runs first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
