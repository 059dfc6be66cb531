/*
 * Binds the alert bottom layout to typed fields. `inflate` turns the layout resource into a view
 * tree and passes it to `bind`, which looks up each required child by id. The private constructor
 * then stores the found views, so callers reach them without further lookups. When a child is
 * absent, `bind` throws instead of returning, so a returned binding has every field non-null and
 * fixed for its lifetime.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentAlertBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as `rootView`: `bind` casts the root itself rather than searching for a child, so
   * `getRoot()` and this field give the same view.
   */
  @NonNull
  public final LinearLayout alertContainer;

  @NonNull
  public final TextView headline;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final View viewBorder;

  private FragmentAlertBottomBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alertContainer, @NonNull TextView headline, @NonNull TextView message,
      @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull View viewBorder) {
    this.rootView = rootView;
    this.alertContainer = alertContainer;
    this.headline = headline;
    this.message = message;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.viewBorder = viewBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with `attachToRoot` false, so `parent` only supplies layout params, then adds the
   * view itself when asked. Passing `attachToParent` true with a null `parent` fails at
   * `parent.addView` with a NullPointerException.
   */
  @NonNull
  public static FragmentAlertBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_alert_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertBottomBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a `LinearLayout` fails with
      // ClassCastException rather than the missing-view message.
      LinearLayout alertContainer = (LinearLayout) rootView;
      id = com.obreria.android.R.id.headline;
      // The generic result is cast on assignment, so a view with this id that is not a `TextView`
      // throws ClassCastException here instead of being reported missing.
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.viewBorder;
      View viewBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBorder == null) {
        break missingId;
      }

      return new FragmentAlertBottomBinding((LinearLayout) rootView, alertContainer, headline,
          message, primaryButton, secondaryButton, viewBorder);
    }
    // Only the first missing id in lookup order is reported. For example, if `headline` is found
    // but `message` is not, `id` still holds `R.id.message` here and the text ends with its
    // resource name in package:id/message form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
