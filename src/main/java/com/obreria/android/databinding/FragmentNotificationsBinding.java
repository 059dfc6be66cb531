/*
 * Binds the notifications layout, a FrameLayout root holding one ListView, and exposes the list
 * through a final field. inflate builds the tree and hands it to bind. bind returns the binding
 * only when that ListView is found, and otherwise throws an exception naming its resource.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView listViewNotifications;

  private FragmentNotificationsBinding(@NonNull FrameLayout rootView,
      @NonNull ListView listViewNotifications) {
    this.rootView = rootView;
    this.listViewNotifications = listViewNotifications;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root LayoutParams from its own attributes
    // without attaching it. The separate addView then needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listViewNotifications;
      ListView listViewNotifications = ViewBindings.findChildViewById(rootView, id);
      if (listViewNotifications == null) {
        break missingId;
      }

      // The layout's top element must be a FrameLayout, or this cast throws ClassCastException
      // even though the list was found.
      return new FragmentNotificationsBinding((FrameLayout) rootView, listViewNotifications);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The only possible message names R.id.listViewNotifications, because it is the one id looked
    // up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
