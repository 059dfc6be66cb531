/*
 * Wraps the root LinearLayout of the list_item_coupons_loyalty_programs_more layout and its single
 * button, so callers reach the button without an id lookup. inflate builds the view tree and hands
 * it to bind. bind finds couponApplyButton, throws a NullPointerException naming the id if it is
 * absent, and otherwise calls the private constructor.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class ListItemCouponsLoyaltyProgramsMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button couponApplyButton;

  private ListItemCouponsLoyaltyProgramsMoreBinding(@NonNull LinearLayout rootView,
      @NonNull Button couponApplyButton) {
    this.rootView = rootView;
    this.couponApplyButton = couponApplyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCouponsLoyaltyProgramsMoreBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCouponsLoyaltyProgramsMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. When attachToParent is true, the view is attached by
    // hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.list_item_coupons_loyalty_programs_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCouponsLoyaltyProgramsMoreBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With only one lookup, the block has a single break. Reaching the code after the block means
    // couponApplyButton was not found below rootView.
    missingId: {
      id = R.id.couponApplyButton;
      Button couponApplyButton = ViewBindings.findChildViewById(rootView, id);
      if (couponApplyButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ListItemCouponsLoyaltyProgramsMoreBinding((LinearLayout) rootView,
          couponApplyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
