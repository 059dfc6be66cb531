/*
 * Binds the two required views of the dialog_adapter_pick_your_deal_coupon layout, whose root is a
 * ConstraintLayout. inflate builds the tree and passes its root to bind, which finds
 * couponDetailsText and then couponLayout and throws if either is absent, so a returned binding
 * always holds both.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class DialogAdapterPickYourDealCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView couponDetailsText;

  @NonNull
  public final LinearLayout couponLayout;

  private DialogAdapterPickYourDealCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView couponDetailsText, @NonNull LinearLayout couponLayout) {
    this.rootView = rootView;
    this.couponDetailsText = couponDetailsText;
    this.couponLayout = couponLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdapterPickYourDealCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdapterPickYourDealCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the layout's own root; a non-null
    // parent only supplies layout parameters, and attachToParent true needs one for addView.
    View root = inflater.inflate(R.layout.dialog_adapter_pick_your_deal_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdapterPickYourDealCouponBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID.
    int id;
    missingId: {
      id = R.id.couponDetailsText;
      TextView couponDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (couponDetailsText == null) {
        break missingId;
      }

      // Reached only once couponDetailsText is found, so when both are missing the message names
      // couponDetailsText.
      id = R.id.couponLayout;
      LinearLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new DialogAdapterPickYourDealCouponBinding((ConstraintLayout) rootView,
          couponDetailsText, couponLayout);
    }
    // getResourceName gives the full package:id/entry name for the message, for example ending in
    // id/couponLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
