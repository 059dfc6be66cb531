/*
 * Keeps typed references to the views of the recycler_item_shopping_bag_coupon layout, so callers
 * need no id lookups of their own. Both inflate overloads build the layout from resources and pass
 * its root to bind. bind finds each required child by id, then either builds the holder or throws
 * with the first id it could not find. Because construction only goes through bind, every public
 * field points at a view that was present when bind ran.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;

public final class RecyclerItemShoppingBagCouponBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind casts the passed view to LinearLayout, so
   * the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appliedCouponDetail;

  @NonNull
  public final LinearLayout appliedCouponLayout;

  @NonNull
  public final TextView appliedCouponName;

  @NonNull
  public final TextView appliedCouponRemove;

  @NonNull
  public final FancyButton applyPromoButton;

  @NonNull
  public final FrameLayout couponErrorLayout;

  @NonNull
  public final TextView couponErrorText;

  @NonNull
  public final TextView exclusionsButton;

  @NonNull
  public final CheckBox myCouponsExpander;

  @NonNull
  public final LinearLayout myCouponsListView;

  @NonNull
  public final FormTextField promoCodeInput;

  /**
   * Private, so bind is the only way in and every field is filled with a view already found.
   */
  private RecyclerItemShoppingBagCouponBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appliedCouponDetail, @NonNull LinearLayout appliedCouponLayout,
      @NonNull TextView appliedCouponName, @NonNull TextView appliedCouponRemove,
      @NonNull FancyButton applyPromoButton, @NonNull FrameLayout couponErrorLayout,
      @NonNull TextView couponErrorText, @NonNull TextView exclusionsButton,
      @NonNull CheckBox myCouponsExpander, @NonNull LinearLayout myCouponsListView,
      @NonNull FormTextField promoCodeInput) {
    this.rootView = rootView;
    this.appliedCouponDetail = appliedCouponDetail;
    this.appliedCouponLayout = appliedCouponLayout;
    this.appliedCouponName = appliedCouponName;
    this.appliedCouponRemove = appliedCouponRemove;
    this.applyPromoButton = applyPromoButton;
    this.couponErrorLayout = couponErrorLayout;
    this.couponErrorText = couponErrorText;
    this.exclusionsButton = exclusionsButton;
    this.myCouponsExpander = myCouponsExpander;
    this.myCouponsListView = myCouponsListView;
    this.promoCodeInput = promoCodeInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemShoppingBagCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemShoppingBagCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attaching stays false, so the inflater can still build the root's
    // layout params from that parent; attaching is then done by hand only when asked, which means
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_item_shopping_bag_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemShoppingBagCouponBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.appliedCouponDetail;
      // findChildViewById returns whatever type the variable declares, so a view with this id of
      // another class fails with ClassCastException at the assignment, not with the missing-view
      // error.
      TextView appliedCouponDetail = ViewBindings.findChildViewById(rootView, id);
      if (appliedCouponDetail == null) {
        break missingId;
      }

      id = R.id.appliedCouponLayout;
      LinearLayout appliedCouponLayout = ViewBindings.findChildViewById(rootView, id);
      if (appliedCouponLayout == null) {
        break missingId;
      }

      id = R.id.appliedCouponName;
      TextView appliedCouponName = ViewBindings.findChildViewById(rootView, id);
      if (appliedCouponName == null) {
        break missingId;
      }

      id = R.id.appliedCouponRemove;
      TextView appliedCouponRemove = ViewBindings.findChildViewById(rootView, id);
      if (appliedCouponRemove == null) {
        break missingId;
      }

      id = R.id.applyPromoButton;
      FancyButton applyPromoButton = ViewBindings.findChildViewById(rootView, id);
      if (applyPromoButton == null) {
        break missingId;
      }

      id = R.id.couponErrorLayout;
      FrameLayout couponErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponErrorLayout == null) {
        break missingId;
      }

      id = R.id.couponErrorText;
      TextView couponErrorText = ViewBindings.findChildViewById(rootView, id);
      if (couponErrorText == null) {
        break missingId;
      }

      id = R.id.exclusionsButton;
      TextView exclusionsButton = ViewBindings.findChildViewById(rootView, id);
      if (exclusionsButton == null) {
        break missingId;
      }

      id = R.id.myCouponsExpander;
      CheckBox myCouponsExpander = ViewBindings.findChildViewById(rootView, id);
      if (myCouponsExpander == null) {
        break missingId;
      }

      id = R.id.myCouponsListView;
      LinearLayout myCouponsListView = ViewBindings.findChildViewById(rootView, id);
      if (myCouponsListView == null) {
        break missingId;
      }

      id = R.id.promoCodeInput;
      FormTextField promoCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeInput == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the root cast throws ClassCastException if
      // bind was given a view that is not a LinearLayout.
      return new RecyclerItemShoppingBagCouponBinding((LinearLayout) rootView, appliedCouponDetail,
          appliedCouponLayout, appliedCouponName, appliedCouponRemove, applyPromoButton,
          couponErrorLayout, couponErrorText, exclusionsButton, myCouponsExpander,
          myCouponsListView, promoCodeInput);
    }
    // id still holds the last id tried, which is the missing one; getResourceName turns it into
    // package:type/entry form, e.g. com.obreria.android:id/promoCodeInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
