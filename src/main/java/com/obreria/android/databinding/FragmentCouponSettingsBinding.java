/*
 * Binds the coupon settings layout, whose only required child is one SwitchCompat under a
 * FrameLayout root. Both inflate overloads end in bind, which either returns the root and the
 * switch or throws with the switch's id.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentCouponSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwitchCompat newBarcodeSwitch;

  private FragmentCouponSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull SwitchCompat newBarcodeSwitch) {
    this.rootView = rootView;
    this.newBarcodeSwitch = newBarcodeSwitch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand after inflation, so a true attachToParent needs a
    // non-null parent; root is still the layout's own FrameLayout.
    View root = inflater.inflate(R.layout.fragment_coupon_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.newBarcodeSwitch;
      SwitchCompat newBarcodeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (newBarcodeSwitch == null) {
        break missingId;
      }

      return new FragmentCouponSettingsBinding((FrameLayout) rootView, newBarcodeSwitch);
    }
    // With a single lookup, reaching this line always means newBarcodeSwitch was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
