/*
 * Binds the radio_button_shopping_bag_coupon layout: a RelativeLayout root holding a RadioButton,
 * a ProgressBar exposed as spinner and a TextView. inflate builds the view tree and bind looks up
 * the three children by ID. It returns a binding only when all three are found and otherwise
 * throws with the first missing ID.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

// 数据绑定类：购物车优惠券单选按钮
public final class RadioButtonShoppingBagCouponBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TextView textView;

  private RadioButtonShoppingBagCouponBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton radioButton, @NonNull ProgressBar spinner, @NonNull TextView textView) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.spinner = spinner;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioButtonShoppingBagCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioButtonShoppingBagCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; with attachToParent true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.radio_button_shopping_bag_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioButtonShoppingBagCouponBinding bind(@NonNull View rootView) {
    int id;
    // If spinner and textView are both missing, id is still R.id.spinner at the break, so only
    // spinner is reported.
    missingId: {
      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new RadioButtonShoppingBagCouponBinding((RelativeLayout) rootView, radioButton, spinner,
          textView);
    }
    // A missing child is reported as a NullPointerException carrying the ID's resource name,
    // looked up through the root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
