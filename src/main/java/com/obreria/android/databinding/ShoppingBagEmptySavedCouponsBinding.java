/*
 * Wraps the root LinearLayout of the shopping_bag_empty_saved_coupons layout. inflate creates the
 * view tree and hands it to bind, which only casts the root because this binding exposes no child
 * views.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class ShoppingBagEmptySavedCouponsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ShoppingBagEmptySavedCouponsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingBagEmptySavedCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingBagEmptySavedCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false defers attaching
    // so that the single addView below does it. A true attachToParent therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.shopping_bag_empty_saved_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingBagEmptySavedCouponsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ShoppingBagEmptySavedCouponsBinding((LinearLayout) rootView);
  }
}
