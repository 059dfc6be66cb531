/*
 * Holds references to the all-coupons layout. Under a RelativeLayout root it has a FlexboxLayout
 * of active filters, LinearLayout lists for coupons and reward cards, and a HorizontalScrollView
 * for the reward cards. Callers inflate through either overload or bind an existing root. bind
 * resolves five children in order and throws on the first that is missing, so a returned instance
 * never holds a null.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.obreria.android.R;

public final class FragmentCouponsAllCouponsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FlexboxLayout activeFilterList;

  @NonNull
  public final LinearLayout couponList;

  @NonNull
  public final LinearLayout linearLayoutCoupons;

  @NonNull
  public final LinearLayout rewardCardList;

  @NonNull
  public final HorizontalScrollView rewardCardScrollView;

  private FragmentCouponsAllCouponsBinding(@NonNull RelativeLayout rootView,
      @NonNull FlexboxLayout activeFilterList, @NonNull LinearLayout couponList,
      @NonNull LinearLayout linearLayoutCoupons, @NonNull LinearLayout rewardCardList,
      @NonNull HorizontalScrollView rewardCardScrollView) {
    this.rootView = rootView;
    this.activeFilterList = activeFilterList;
    this.couponList = couponList;
    this.linearLayoutCoupons = linearLayoutCoupons;
    this.rewardCardList = rewardCardList;
    this.rewardCardScrollView = rewardCardScrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching; the root's XML layout params are then not
   * applied by the inflater.
   */
  @NonNull
  public static FragmentCouponsAllCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponsAllCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root rather than parent; a
    // manual addView follows when requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_coupons_all_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponsAllCouponsBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a break skips straight to the error path below, with id still set to the
    // failed lookup.
    missingId: {
      id = R.id.activeFilterList;
      FlexboxLayout activeFilterList = ViewBindings.findChildViewById(rootView, id);
      if (activeFilterList == null) {
        break missingId;
      }

      id = R.id.couponList;
      LinearLayout couponList = ViewBindings.findChildViewById(rootView, id);
      if (couponList == null) {
        break missingId;
      }

      id = R.id.linearLayoutCoupons;
      LinearLayout linearLayoutCoupons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCoupons == null) {
        break missingId;
      }

      id = R.id.rewardCardList;
      LinearLayout rewardCardList = ViewBindings.findChildViewById(rootView, id);
      if (rewardCardList == null) {
        break missingId;
      }

      id = R.id.rewardCardScrollView;
      HorizontalScrollView rewardCardScrollView = ViewBindings.findChildViewById(rootView, id);
      if (rewardCardScrollView == null) {
        break missingId;
      }

      // The root type is not checked before this point; a root that is not a RelativeLayout throws
      // ClassCastException only after all five lookups succeed.
      return new FragmentCouponsAllCouponsBinding((RelativeLayout) rootView, activeFilterList,
          couponList, linearLayoutCoupons, rewardCardList, rewardCardScrollView);
    }
    // Example: if couponList is missing, activeFilterList is found, id then becomes
    // R.id.couponList, that lookup returns null, and the exception text ends with the resource
    // name for couponList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
