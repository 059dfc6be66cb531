/*
 * Binds the fragment_locator_map layout to typed fields. inflate builds the view tree from that
 * layout and passes its root to bind. bind looks up the button, the two LinearLayouts, the MapView
 * and the ImageView by id, then wraps them with the root in an object whose fields cannot be
 * reassigned. If any view is absent, binding stops with a NullPointerException naming that id, so
 * a returned binding never holds a null field.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentLocatorMapBinding implements ViewBinding {
  /**
   * bind casts the view it is given to LinearLayout, so a layout whose root is another class fails
   * with ClassCastException, but only after all five lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancyButton buttonSearchAgain;

  @NonNull
  public final LinearLayout linearLayoutLocatorResults;

  @NonNull
  public final LinearLayout linearLayoutSearchAgain;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView mapViewCover;

  private FragmentLocatorMapBinding(@NonNull LinearLayout rootView,
      @NonNull FancyButton buttonSearchAgain, @NonNull LinearLayout linearLayoutLocatorResults,
      @NonNull LinearLayout linearLayoutSearchAgain, @NonNull MapView mapView,
      @NonNull ImageView mapViewCover) {
    this.rootView = rootView;
    this.buttonSearchAgain = buttonSearchAgain;
    this.linearLayoutLocatorResults = linearLayoutLocatorResults;
    this.linearLayoutSearchAgain = linearLayoutSearchAgain;
    this.mapView = mapView;
    this.mapViewCover = mapViewCover;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocatorMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocatorMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout params for the root.
    // Attaching is left to the explicit addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_locator_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocatorMapBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // Each step sets id before searching, so on a break id still names the view that was not
    // found. For example, if mapView is absent, the first three lookups pass, id holds
    // R.id.mapView, and mapViewCover is never looked up.
    missingId: {
      id = R.id.buttonSearchAgain;
      FancyButton buttonSearchAgain = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchAgain == null) {
        break missingId;
      }

      id = R.id.linearLayoutLocatorResults;
      LinearLayout linearLayoutLocatorResults = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLocatorResults == null) {
        break missingId;
      }

      id = R.id.linearLayoutSearchAgain;
      LinearLayout linearLayoutSearchAgain = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSearchAgain == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.mapViewCover;
      ImageView mapViewCover = ViewBindings.findChildViewById(rootView, id);
      if (mapViewCover == null) {
        break missingId;
      }

      return new FragmentLocatorMapBinding((LinearLayout) rootView, buttonSearchAgain,
          linearLayoutLocatorResults, linearLayoutSearchAgain, mapView, mapViewCover);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
