/*
 * Binds the circle_notification layout, a FrameLayout with an icon image and a numeric text view.
 * bind checks both children and throws a NullPointerException carrying the resource name of the
 * first one missing. The inflate overloads only produce a root and delegate to bind.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class CircleNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final TextView textViewNumeric;

  private CircleNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageViewIcon, @NonNull TextView textViewNumeric) {
    this.rootView = rootView;
    this.imageViewIcon = imageViewIcon;
    this.textViewNumeric = textViewNumeric;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the addView call below; with true and a null parent that call
    // throws.
    View root = inflater.inflate(R.layout.circle_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Only a break reaches the code after this block, and id at that moment holds the id of the
    // child that was not found.
    missingId: {
      id = R.id.imageViewIcon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.textViewNumeric;
      TextView textViewNumeric = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumeric == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type fails this cast.
      return new CircleNotificationBinding((FrameLayout) rootView, imageViewIcon, textViewNumeric);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
