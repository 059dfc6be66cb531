/*
 * Binds the layout_location layout: a RelativeLayout root plus nine named views, among them a
 * FancyButton, a Lottie animation view, a TextView and several RelativeLayout and LinearLayout
 * containers. inflate produces the tree and hands its root to bind, or bind is applied to an
 * existing tree. bind checks eight ids in field order and aborts at the first one it cannot find.
 * It takes locationAndStore from the root itself rather than by lookup. Every public field is
 * non-null on any binding returned.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class LayoutLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout animationlay;

  @NonNull
  public final FancyButton enableLocation;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout locButn;

  /**
   * Same object as rootView, since bind assigns the root to it without a search.
   */
  @NonNull
  public final RelativeLayout locationAndStore;

  @NonNull
  public final LottieAnimationView locationAnimationView;

  @NonNull
  public final RelativeLayout locationLay;

  @NonNull
  public final LinearLayout stayintouchText;

  @NonNull
  public final TextView textDiscover;

  /**
   * Parameters follow field order, with locationAndStore in fifth place even though it is the
   * root.
   */
  private LayoutLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout animationlay, @NonNull FancyButton enableLocation,
      @NonNull RelativeLayout header, @NonNull RelativeLayout locButn,
      @NonNull RelativeLayout locationAndStore,
      @NonNull LottieAnimationView locationAnimationView, @NonNull RelativeLayout locationLay,
      @NonNull LinearLayout stayintouchText, @NonNull TextView textDiscover) {
    this.rootView = rootView;
    this.animationlay = animationlay;
    this.enableLocation = enableLocation;
    this.header = header;
    this.locButn = locButn;
    this.locationAndStore = locationAndStore;
    this.locationAnimationView = locationAnimationView;
    this.locationLay = locationLay;
    this.stayintouchText = stayintouchText;
    this.textDiscover = textDiscover;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for the root's layout params. Attachment happens in the next
    // statement and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animationlay;
      RelativeLayout animationlay = ViewBindings.findChildViewById(rootView, id);
      if (animationlay == null) {
        break missingId;
      }

      id = R.id.enable_location;
      FancyButton enableLocation = ViewBindings.findChildViewById(rootView, id);
      if (enableLocation == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loc_butn;
      RelativeLayout locButn = ViewBindings.findChildViewById(rootView, id);
      if (locButn == null) {
        break missingId;
      }

      // Cast without a lookup because this container is the layout's root. A root of another type
      // throws ClassCastException here, after the first four lookups have already succeeded.
      RelativeLayout locationAndStore = (RelativeLayout) rootView;

      id = R.id.locationAnimationView;
      // The generic lookup result is cast to the Lottie view type on assignment, so a different
      // view type under this id throws ClassCastException.
      LottieAnimationView locationAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (locationAnimationView == null) {
        break missingId;
      }

      id = R.id.location_lay;
      RelativeLayout locationLay = ViewBindings.findChildViewById(rootView, id);
      if (locationLay == null) {
        break missingId;
      }

      id = R.id.stayintouchText;
      LinearLayout stayintouchText = ViewBindings.findChildViewById(rootView, id);
      if (stayintouchText == null) {
        break missingId;
      }

      id = R.id.text_discover;
      TextView textDiscover = ViewBindings.findChildViewById(rootView, id);
      if (textDiscover == null) {
        break missingId;
      }

      return new LayoutLocationBinding((RelativeLayout) rootView, animationlay, enableLocation,
          header, locButn, locationAndStore, locationAnimationView, locationLay, stayintouchText,
          textDiscover);
    }
    // id still holds the last id set before the break, and that name goes into the message. For
    // example, it is location_lay if locationAnimationView was found but location_lay was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
