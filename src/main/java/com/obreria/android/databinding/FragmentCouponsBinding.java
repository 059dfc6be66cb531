/*
 * Gives typed handles to the coupons layout under a SwipeRefreshLayout root. The root wraps a
 * NestedScrollView, a TabLayout, a WrapContentViewPager, a notification header with its buttons,
 * and a filter button. The inflate overloads inflate the layout and hand off to bind, which
 * resolves eight children by id and pairs them with the root. The root appears twice on an
 * instance, as getRoot() and as the swipeRefreshLayout field, and both are the same object. An
 * instance either has every reference filled or is never created, because bind throws on the first
 * missing view.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.obreria.android.R;
import com.obreria.android.WrapContentViewPager;

public final class FragmentCouponsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonNotificationHeader;

  @NonNull
  public final WrapContentViewPager container;

  @NonNull
  public final Button filterButton;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final RelativeLayout relativeLayoutNotificationHeader;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Same object as rootView: bind fills it from the root itself, not from an id lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TabLayout tabs;

  /**
   * Private; every instance is built by bind, which checks each looked-up view for null before
   * calling it.
   */
  private FragmentCouponsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull Button buttonClose, @NonNull Button buttonNotificationHeader,
      @NonNull WrapContentViewPager container, @NonNull Button filterButton,
      @NonNull FrameLayout frameLayout2, @NonNull RelativeLayout relativeLayoutNotificationHeader,
      @NonNull NestedScrollView scrollView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonNotificationHeader = buttonNotificationHeader;
    this.container = container;
    this.filterButton = filterButton;
    this.frameLayout2 = frameLayout2;
    this.relativeLayoutNotificationHeader = relativeLayoutNotificationHeader;
    this.scrollView = scrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself; when attachToParent is true the
    // root is added to parent afterwards, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponsBinding bind(@NonNull View rootView) {
    // Set before every lookup so that the error path below can name the view that was missing.
    int id;
    missingId: {
      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonNotificationHeader;
      Button buttonNotificationHeader = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotificationHeader == null) {
        break missingId;
      }

      id = R.id.container;
      WrapContentViewPager container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.filterButton;
      Button filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.relativeLayoutNotificationHeader;
      RelativeLayout relativeLayoutNotificationHeader = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutNotificationHeader == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // findChildViewById does not check the root's own id, so the root is cast directly. This
      // cast runs before the tabs lookup, so a root of another type fails with ClassCastException
      // even when tabs is also missing.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new FragmentCouponsBinding((SwipeRefreshLayout) rootView, buttonClose,
          buttonNotificationHeader, container, filterButton, frameLayout2,
          relativeLayoutNotificationHeader, scrollView, swipeRefreshLayout, tabs);
    }
    // Example: a layout lacking tabs passes the first seven lookups and the root cast, leaves id
    // as R.id.tabs, and the message ends with the tabs resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
