/*
 * Binds the main activity layout by inflating it or taking a given root, finding each required
 * child by id, and holding typed references in final fields. Both inflate methods end in bind, so
 * every path runs the same checks. A binding object exists only when all required views were
 * found.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obreria.android.R;
import com.obreria.android.custom.OrderStatusTray;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout frameLayoutToolBar;

  @NonNull
  public final RelativeLayout mainview;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final OrderStatusTray orderStatusTray;

  @NonNull
  public final FrameLayout orderStatusTrayBackdrop;

  @NonNull
  public final RelativeLayout relLoader;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been found.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMain, @NonNull FrameLayout contentFrame,
      @NonNull FrameLayout frameLayoutToolBar, @NonNull RelativeLayout mainview,
      @NonNull BottomNavigationView navigation, @NonNull OrderStatusTray orderStatusTray,
      @NonNull FrameLayout orderStatusTrayBackdrop, @NonNull RelativeLayout relLoader) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.contentFrame = contentFrame;
    this.frameLayoutToolBar = frameLayoutToolBar;
    this.mainview = mainview;
    this.navigation = navigation;
    this.orderStatusTray = orderStatusTray;
    this.orderStatusTrayBackdrop = orderStatusTrayBackdrop;
    this.relLoader = relLoader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no layout parameters from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, with attachToRoot false. Attaching happens
    // in the next step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The root itself becomes activityMain, so that field and getRoot return the same object. If
      // the layout's root is not a RelativeLayout, this cast throws ClassCastException before any
      // lookup.
      RelativeLayout activityMain = (RelativeLayout) rootView;

      // id is set before each lookup, so when several views are missing, the earliest one in this
      // order is reported. For example, missing navigation and relLoader gives a message that
      // names navigation.
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.frameLayoutToolBar;
      FrameLayout frameLayoutToolBar = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutToolBar == null) {
        break missingId;
      }

      id = R.id.mainview;
      RelativeLayout mainview = ViewBindings.findChildViewById(rootView, id);
      if (mainview == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.orderStatusTray;
      OrderStatusTray orderStatusTray = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusTray == null) {
        break missingId;
      }

      id = R.id.orderStatusTrayBackdrop;
      FrameLayout orderStatusTrayBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusTrayBackdrop == null) {
        break missingId;
      }

      id = R.id.rel_loader;
      RelativeLayout relLoader = ViewBindings.findChildViewById(rootView, id);
      if (relLoader == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, activityMain, contentFrame,
          frameLayoutToolBar, mainview, navigation, orderStatusTray, orderStatusTrayBackdrop,
          relLoader);
    }
    // This line is reached only through break. id still holds the failed lookup's id, and
    // getResourceName turns it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
