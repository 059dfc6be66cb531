/*
 * Binds the locator detail layout R.layout.fragment_locator_detail to a LinearLayout container and
 * a Google Maps MapView. inflate builds the tree, and bind finds both views by id before calling
 * the private constructor. If either is missing, bind throws a NullPointerException with the
 * missing view's resource name, so a returned binding has both fields non-null. The root is cast
 * to ScrollView.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.obreria.android.R;

public final class FragmentLocatorDetailBinding implements ViewBinding {
  private final ScrollView rootView;

  public final LinearLayout linearLayoutLocatorDetail;

  public final MapView mapView;

  private FragmentLocatorDetailBinding(ScrollView rootView,
      LinearLayout linearLayoutLocatorDetail,
      MapView mapView) {
    this.rootView = rootView;
    this.linearLayoutLocatorDetail = linearLayoutLocatorDetail;
    this.mapView = mapView;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentLocatorDetailBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLocatorDetailBinding inflate(
      LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attach and then adding the root keeps the returned binding tied to the
    // layout root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_locator_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLocatorDetailBinding bind(View rootView) {
    int id;
    // linearLayoutLocatorDetail is checked first, so it is the one reported when both views are
    // missing.
    missingId: {
      id = R.id.linearLayoutLocatorDetail;
      LinearLayout linearLayoutLocatorDetail = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLocatorDetail == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      return new FragmentLocatorDetailBinding((ScrollView) rootView, linearLayoutLocatorDetail,
          mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
