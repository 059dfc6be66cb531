/*
 * Wraps a layout whose root is itself a TextView, so no child lookup is needed and both getRoot
 * and filterString return that same view.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class FragmentCouponsFilterValueBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, so text set through either one changes the one view.
   */
  @NonNull
  public final TextView filterString;

  private FragmentCouponsFilterValueBinding(@NonNull TextView rootView,
      @NonNull TextView filterString) {
    this.rootView = rootView;
    this.filterString = filterString;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponsFilterValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponsFilterValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_coupons_filter_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponsFilterValueBinding bind(@NonNull View rootView) {
    // Casting null would succeed and store null in both fields. This explicit check fails early
    // with a named NullPointerException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    TextView textView = (TextView) rootView;

    return new FragmentCouponsFilterValueBinding((TextView) rootView, textView);
  }
}
