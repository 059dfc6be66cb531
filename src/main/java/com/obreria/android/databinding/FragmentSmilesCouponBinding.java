/*
 * Binds the fragment_smiles_coupon layout, whose only bound view is its LinearLayout root. bind
 * does no ID lookups: it checks the root for null and exposes it both through getRoot() and
 * through smilesCouponLayout, so the two return the same object.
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

public final class FragmentSmilesCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout smilesCouponLayout;

  private FragmentSmilesCouponBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout smilesCouponLayout) {
    this.rootView = rootView;
    this.smilesCouponLayout = smilesCouponLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmilesCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmilesCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the LinearLayout root and not the parent;
    // attaching, when requested, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_smiles_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmilesCouponBinding bind(@NonNull View rootView) {
    // The only failure this bind reports by message; since there is no ID lookup, the message is
    // the fixed text rootView rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is reused rather than searched for, and the cast throws ClassCastException if the
    // root is not a LinearLayout.
    LinearLayout smilesCouponLayout = (LinearLayout) rootView;

    return new FragmentSmilesCouponBinding((LinearLayout) rootView, smilesCouponLayout);
  }
}
