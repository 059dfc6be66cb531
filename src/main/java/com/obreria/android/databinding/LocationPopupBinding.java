/*
 * Binds the location_popup layout: finds two FancyButtons and two TextViews under a LinearLayout
 * root and holds them in public final fields so callers need no repeated lookups. inflate creates
 * the view tree and hands it to bind, and bind can also take a tree inflated elsewhere. Views are
 * looked up in a fixed order, and the first one that is absent ends the call with a
 * NullPointerException naming its resource.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

/**
 * A view binding implementation for `res/layout/location_popup.xml`.
 */
public final class LocationPopupBinding implements ViewBinding{

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancyButton primarybutn;

  @NonNull
  public final FancyButton secondarybutn;

  @NonNull
  public final TextView txtLocationDialogDesc;

  @NonNull
  public final TextView txtLocationDialogTitle;

  /**
   * Private so instances come only from bind, after every view has been found non-null.
   */
  private LocationPopupBinding(@NonNull LinearLayout rootView, @NonNull FancyButton primarybutn,
      @NonNull FancyButton secondarybutn, @NonNull TextView txtLocationDialogDesc,
      @NonNull TextView txtLocationDialogTitle) {
    this.rootView = rootView;
    this.primarybutn = primarybutn;
    this.secondarybutn = secondarybutn;
    this.txtLocationDialogDesc = txtLocationDialogDesc;
    this.txtLocationDialogTitle = txtLocationDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the root gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the view is added through
    // parent.addView rather than by the inflater.
    View root = inflater.inflate(R.layout.location_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationPopupBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      // Lookups run in field order; if both buttons are missing, only primarybutn is reported,
      // since the block exits at the first null.
      id = R.id.primarybutn;
      FancyButton primarybutn = ViewBindings.findChildViewById(rootView, id);
      if (primarybutn == null) {
        break missingId;
      }

      id = R.id.secondarybutn;
      FancyButton secondarybutn = ViewBindings.findChildViewById(rootView, id);
      if (secondarybutn == null) {
        break missingId;
      }

      id = R.id.txtLocationDialogDesc;
      TextView txtLocationDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtLocationDialogDesc == null) {
        break missingId;
      }

      id = R.id.txtLocationDialogTitle;
      TextView txtLocationDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLocationDialogTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout.
      return new LocationPopupBinding((LinearLayout) rootView, primarybutn, secondarybutn,
          txtLocationDialogDesc, txtLocationDialogTitle);
    }
    // getResourceName gives the package:type/entry form, so a missing title yields a message
    // ending in ":id/txtLocationDialogTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
