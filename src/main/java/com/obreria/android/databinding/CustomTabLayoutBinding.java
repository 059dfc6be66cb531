/*
 * Binds custom_tab_layout, whose content is inflated straight into a caller-supplied parent, so
 * the binding's root is that parent rather than a view of its own. inflate requires the parent,
 * adds the layout's views to it and then calls bind on the parent. bind finds the slider, its
 * background, its layout and the tab bar among the parent's descendants.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class CustomTabLayoutBinding implements ViewBinding {
  /**
   * Typed as View because it is whatever view was passed to bind; when built by inflate, it is the
   * parent passed to inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View slider;

  @NonNull
  public final LinearLayout sliderBackground;

  @NonNull
  public final RelativeLayout sliderLayout;

  @NonNull
  public final LinearLayout tabBar;

  private CustomTabLayoutBinding(@NonNull View rootView, @NonNull View slider,
      @NonNull LinearLayout sliderBackground, @NonNull RelativeLayout sliderLayout,
      @NonNull LinearLayout tabBar) {
    this.rootView = rootView;
    this.slider = slider;
    this.sliderBackground = sliderBackground;
    this.sliderLayout = sliderLayout;
    this.tabBar = tabBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // No detached overload exists, and this explicit check throws before any inflation when parent
    // is null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so parent itself becomes
    // the root that bind searches.
    inflater.inflate(R.layout.custom_tab_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.slider;
      View slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.sliderBackground;
      LinearLayout sliderBackground = ViewBindings.findChildViewById(rootView, id);
      if (sliderBackground == null) {
        break missingId;
      }

      id = R.id.sliderLayout;
      RelativeLayout sliderLayout = ViewBindings.findChildViewById(rootView, id);
      if (sliderLayout == null) {
        break missingId;
      }

      id = R.id.tabBar;
      LinearLayout tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      // No cast is applied to the root, so any view type can serve as it once the four children
      // are found.
      return new CustomTabLayoutBinding(rootView, slider, sliderBackground, sliderLayout, tabBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
