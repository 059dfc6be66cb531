/*
 * Binds the fragment_locator_viewswitcher layout, whose root is a ViewSwitcher holding two
 * included layouts. bind finds each include by id and binds it with the map or search binding's
 * own bind, so one call checks the whole tree. It checks the map include first, then the search
 * include. The result exposes both nested bindings and the switcher.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentLocatorViewswitcherBinding implements ViewBinding {
  @NonNull
  private final ViewSwitcher rootView;

  @NonNull
  public final FragmentLocatorMapBinding includeMapView;

  @NonNull
  public final FragmentLocatorSearchBinding includeSearchView;

  /**
   * This is the same object that getRoot returns, since bind casts rootView for both fields.
   */
  @NonNull
  public final ViewSwitcher viewSwitcherLocator;

  private FragmentLocatorViewswitcherBinding(@NonNull ViewSwitcher rootView,
      @NonNull FragmentLocatorMapBinding includeMapView,
      @NonNull FragmentLocatorSearchBinding includeSearchView,
      @NonNull ViewSwitcher viewSwitcherLocator) {
    this.rootView = rootView;
    this.includeMapView = includeMapView;
    this.includeSearchView = includeSearchView;
    this.viewSwitcherLocator = viewSwitcherLocator;
  }

  @Override
  @NonNull
  public ViewSwitcher getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocatorViewswitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocatorViewswitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_locator_viewswitcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocatorViewswitcherBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.includeMapView;
      View includeMapView = ViewBindings.findChildViewById(rootView, id);
      if (includeMapView == null) {
        break missingId;
      }
      // The nested bind runs before the search include is looked up. So a view missing inside the
      // map layout throws the map binding's error, naming the inner id, and the search include is
      // never checked.
      FragmentLocatorMapBinding binding_includeMapView = FragmentLocatorMapBinding.bind(includeMapView);

      id = R.id.includeSearchView;
      View includeSearchView = ViewBindings.findChildViewById(rootView, id);
      if (includeSearchView == null) {
        break missingId;
      }
      FragmentLocatorSearchBinding binding_includeSearchView = FragmentLocatorSearchBinding.bind(includeSearchView);

      // This has no id lookup because it is the root itself, so it cannot trigger the break. A
      // root that is not a ViewSwitcher throws ClassCastException here.
      ViewSwitcher viewSwitcherLocator = (ViewSwitcher) rootView;

      return new FragmentLocatorViewswitcherBinding((ViewSwitcher) rootView, binding_includeMapView,
          binding_includeSearchView, viewSwitcherLocator);
    }
    // Only an absent include reaches this message. Failures inside an include throw from that
    // include's own bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
