/*
 * Binds the layout_stay_in_touch layout: a RelativeLayout root and six descendants, among them a
 * FancyButton, a Lottie animation view, a TextView and three layout containers. inflate builds the
 * tree from the resource and passes its root to bind, which may also wrap an existing tree. bind
 * searches for the six ids in field order and constructs the binding only when every one resolves.
 * Otherwise it throws a NullPointerException naming the first absent id.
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

public final class LayoutStayInTouchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout animationlay;

  @NonNull
  public final FancyButton enableNotification;

  @NonNull
  public final RelativeLayout relHeader;

  @NonNull
  public final LottieAnimationView stayintouchAnimationView;

  @NonNull
  public final LinearLayout stayintouchText;

  @NonNull
  public final TextView textDiscover;

  /**
   * Private, so each instance comes from bind with all six views already found.
   */
  private LayoutStayInTouchBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout animationlay, @NonNull FancyButton enableNotification,
      @NonNull RelativeLayout relHeader,
      @NonNull LottieAnimationView stayintouchAnimationView,
      @NonNull LinearLayout stayintouchText, @NonNull TextView textDiscover) {
    this.rootView = rootView;
    this.animationlay = animationlay;
    this.enableNotification = enableNotification;
    this.relHeader = relHeader;
    this.stayintouchAnimationView = stayintouchAnimationView;
    this.stayintouchText = stayintouchText;
    this.textDiscover = textDiscover;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStayInTouchBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root has no parent, so it is the caller's job to attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStayInTouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params for the root. Attaching is done in the next step
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_stay_in_touch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStayInTouchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animationlay;
      RelativeLayout animationlay = ViewBindings.findChildViewById(rootView, id);
      if (animationlay == null) {
        break missingId;
      }

      id = R.id.enable_notification;
      // enable_notification must resolve to a FancyButton. A view of another type under that id
      // makes this assignment throw ClassCastException.
      FancyButton enableNotification = ViewBindings.findChildViewById(rootView, id);
      if (enableNotification == null) {
        break missingId;
      }

      id = R.id.rel_header;
      RelativeLayout relHeader = ViewBindings.findChildViewById(rootView, id);
      if (relHeader == null) {
        break missingId;
      }

      id = R.id.stayintouchAnimationView;
      LottieAnimationView stayintouchAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (stayintouchAnimationView == null) {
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

      // The root must be a RelativeLayout. Otherwise this cast throws ClassCastException after all
      // six lookups have passed.
      return new LayoutStayInTouchBinding((RelativeLayout) rootView, animationlay,
          enableNotification, relHeader, stayintouchAnimationView, stayintouchText, textDiscover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of the last id tried. For example, it names
    // rel_header if animationlay and enable_notification were found but rel_header was not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
