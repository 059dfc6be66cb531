/*
 * Binds the coupons_smiles_redirect_layout layout, a LinearLayout root that contains a
 * FancyButton; the root also serves as couponSmilesRedirectLayout. bind performs a single id
 * lookup for the button and throws with the button's resource name if it is absent.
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

public final class CouponsSmilesRedirectLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as rootView, since bind passes the root for both constructor arguments.
   */
  @NonNull
  public final LinearLayout couponSmilesRedirectLayout;

  @NonNull
  public final FancyButton smilesButton;

  private CouponsSmilesRedirectLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout couponSmilesRedirectLayout, @NonNull FancyButton smilesButton) {
    this.rootView = rootView;
    this.couponSmilesRedirectLayout = couponSmilesRedirectLayout;
    this.smilesButton = smilesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponsSmilesRedirectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponsSmilesRedirectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. Attaching happens only through the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.coupons_smiles_redirect_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponsSmilesRedirectLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is used as this field rather than searched for, because findChildViewById
      // only looks below the root. A root of another type fails this cast before any lookup.
      LinearLayout couponSmilesRedirectLayout = (LinearLayout) rootView;
      id = R.id.smilesButton;
      FancyButton smilesButton = ViewBindings.findChildViewById(rootView, id);
      if (smilesButton == null) {
        break missingId;
      }

      return new CouponsSmilesRedirectLayoutBinding(couponSmilesRedirectLayout,
          couponSmilesRedirectLayout, smilesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
