/*
 * Binds a notification badge layout holding two image views under a FrameLayout root. inflate
 * always ends in bind, which finds both images by id and returns a binding only when both are
 * present.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class BadgeNotificationsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageViewBadge;

  @NonNull
  public final ImageView imageViewCircle;

  private BadgeNotificationsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageViewBadge, @NonNull ImageView imageViewCircle) {
    this.rootView = rootView;
    this.imageViewBadge = imageViewBadge;
    this.imageViewCircle = imageViewCircle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. attachToParent true needs a non-null parent
    // for the explicit attach that follows.
    View root = inflater.inflate(R.layout.badge_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeNotificationsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // This id name is also used by the badge bag layout. The search runs only under this
      // rootView, so it finds this layout's view.
      id = R.id.imageViewBadge;
      ImageView imageViewBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBadge == null) {
        break missingId;
      }

      id = R.id.imageViewCircle;
      ImageView imageViewCircle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCircle == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a root that is not a FrameLayout fails here
      // with ClassCastException.
      return new BadgeNotificationsBinding((FrameLayout) rootView, imageViewBadge, imageViewCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
