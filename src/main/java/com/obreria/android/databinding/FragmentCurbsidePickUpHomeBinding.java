/*
 * Holds typed references to the curbside pick-up home layout. inflate builds the view tree and
 * passes its root to bind, which requires a FrameLayout container and a TabLayout among the root's
 * descendants. It throws a NullPointerException naming the first one absent.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.obreria.android.R;

public final class FragmentCurbsidePickUpHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TabLayout curbsideTabs;

  private FragmentCurbsidePickUpHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container, @NonNull TabLayout curbsideTabs) {
    this.rootView = rootView;
    this.container = container;
    this.curbsideTabs = curbsideTabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurbsidePickUpHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurbsidePickUpHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root rather than parent;
    // addView then attaches it when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_curbside_pick_up_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurbsidePickUpHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and id tracks the current one, so if container is absent the
    // message names container and curbsideTabs is never searched.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.curbsideTabs;
      TabLayout curbsideTabs = ViewBindings.findChildViewById(rootView, id);
      if (curbsideTabs == null) {
        break missingId;
      }

      // rootView is cast without a lookup, so a root of another type raises ClassCastException
      // here.
      return new FragmentCurbsidePickUpHomeBinding((RelativeLayout) rootView, container,
          curbsideTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
