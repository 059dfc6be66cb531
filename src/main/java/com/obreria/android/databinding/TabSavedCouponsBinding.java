/*
 * Binds the tab_saved_coupons layout: a LinearLayout root, a TextSwitcher for a saved count and a
 * TextView for the tab label. inflate creates the views and hands the root to bind. bind resolves
 * the two children by ID and reuses the root as the savedCoupons field; a missing child ends in an
 * exception naming its ID.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class TabSavedCouponsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * TextSwitcher switches between two TextViews with its animations, so text updates go through
   * its setText rather than through a single text view.
   */
  @NonNull
  public final TextSwitcher savedCountView;

  /**
   * Same object as rootView, since the root carries the savedCoupons ID.
   */
  @NonNull
  public final LinearLayout savedCoupons;

  @NonNull
  public final TextView tabTextView;

  private TabSavedCouponsBinding(@NonNull LinearLayout rootView,
      @NonNull TextSwitcher savedCountView, @NonNull LinearLayout savedCoupons,
      @NonNull TextView tabTextView) {
    this.rootView = rootView;
    this.savedCountView = savedCountView;
    this.savedCoupons = savedCoupons;
    this.tabTextView = tabTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabSavedCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabSavedCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_saved_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabSavedCouponsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.savedCountView;
      TextSwitcher savedCountView = ViewBindings.findChildViewById(rootView, id);
      if (savedCountView == null) {
        break missingId;
      }

      // Assigned between the two lookups without touching id. A root that is not a LinearLayout
      // throws ClassCastException here, before tabTextView is searched.
      LinearLayout savedCoupons = (LinearLayout) rootView;

      id = R.id.tabTextView;
      TextView tabTextView = ViewBindings.findChildViewById(rootView, id);
      if (tabTextView == null) {
        break missingId;
      }

      return new TabSavedCouponsBinding((LinearLayout) rootView, savedCountView, savedCoupons,
          tabTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
