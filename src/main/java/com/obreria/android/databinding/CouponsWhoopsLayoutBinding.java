/*
 * Binds the coupons_whoops_layout layout, a LinearLayout root containing a FancyButton; the root
 * is exposed both through getRoot and as couponWhoopsLayout. bind casts the root, looks up the one
 * button by id and throws a NullPointerException naming it when the lookup fails.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class CouponsWhoopsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView; both constructor arguments come from the one cast in bind.
   */
  @NonNull
  public final LinearLayout couponWhoopsLayout;

  @NonNull
  public final FancyButton weeklyAdButton;

  private CouponsWhoopsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout couponWhoopsLayout, @NonNull FancyButton weeklyAdButton) {
    this.rootView = rootView;
    this.couponWhoopsLayout = couponWhoopsLayout;
    this.weeklyAdButton = weeklyAdButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponsWhoopsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponsWhoopsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent governs only the explicit addView; the inflater is never told to attach, so
    // the root cannot be added twice.
    View root = inflater.inflate(R.layout.coupons_whoops_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponsWhoopsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs first, so a root of the wrong type fails with ClassCastException even when
      // weeklyAdButton is present.
      LinearLayout couponWhoopsLayout = (LinearLayout) rootView;
      id = R.id.weeklyAdButton;
      FancyButton weeklyAdButton = ViewBindings.findChildViewById(rootView, id);
      if (weeklyAdButton == null) {
        break missingId;
      }

      return new CouponsWhoopsLayoutBinding(couponWhoopsLayout, couponWhoopsLayout, weeklyAdButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
