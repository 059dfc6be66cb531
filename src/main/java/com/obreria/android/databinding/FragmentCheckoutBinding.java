/*
 * Holds typed references to the views of the fragment_checkout layout so callers reach them
 * without repeated id lookups. A caller either inflates the layout through one of the inflate
 * overloads, both of which end in bind, or passes an already inflated root straight to bind. bind
 * resolves each required child by id and stops at the first one that is absent, throwing with that
 * view's resource name. Otherwise it builds the binding once, and every field stays fixed
 * afterwards. The root must be a RelativeLayout, because bind casts it.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.WrapContentViewPager;
import com.obreria.android.custom.CustomTabLayout;
import com.obreria.android.custom.FancyButton;

public final class FragmentCheckoutBinding implements ViewBinding {
  /**
   * Same object as the public checkout field, since bind passes the one root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView block;

  /**
   * Not looked up by id: bind fills this field by casting the root itself.
   */
  @NonNull
  public final RelativeLayout checkout;

  @NonNull
  public final FrameLayout checkoutLayout;

  @NonNull
  public final WrapContentViewPager container;

  @NonNull
  public final FancyButton continueButton;

  @NonNull
  public final LinearLayout linearLayoutCheckoutBanner;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CustomTabLayout tabs;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView unblock;

  private FragmentCheckoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView block,
      @NonNull RelativeLayout checkout, @NonNull FrameLayout checkoutLayout,
      @NonNull WrapContentViewPager container, @NonNull FancyButton continueButton,
      @NonNull LinearLayout linearLayoutCheckoutBanner, @NonNull LinearLayout mainContent,
      @NonNull NestedScrollView scrollView, @NonNull CustomTabLayout tabs,
      @NonNull TextView totalText, @NonNull TextView unblock) {
    this.rootView = rootView;
    this.block = block;
    this.checkout = checkout;
    this.checkoutLayout = checkoutLayout;
    this.container = container;
    this.continueButton = continueButton;
    this.linearLayoutCheckoutBanner = linearLayoutCheckoutBanner;
    this.mainContent = mainContent;
    this.scrollView = scrollView;
    this.tabs = tabs;
    this.totalText = totalText;
    this.unblock = unblock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from the
    // parent. It also returns the layout root itself rather than the parent, and the root is
    // attached by hand below. When attachToParent is true, parent must be non-null because it is
    // dereferenced.
    View root = inflater.inflate(R.layout.fragment_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.block;
      TextView block = ViewBindings.findChildViewById(rootView, id);
      if (block == null) {
        break missingId;
      }

      // The root is the checkout view, so it is cast rather than searched for. A root that is not
      // a RelativeLayout throws ClassCastException here, before any later lookup runs.
      RelativeLayout checkout = (RelativeLayout) rootView;

      id = R.id.checkoutLayout;
      FrameLayout checkoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLayout == null) {
        break missingId;
      }

      id = R.id.container;
      WrapContentViewPager container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.continueButton;
      FancyButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.linearLayoutCheckoutBanner;
      LinearLayout linearLayoutCheckoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCheckoutBanner == null) {
        break missingId;
      }

      id = R.id.mainContent;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tabs;
      CustomTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.unblock;
      TextView unblock = ViewBindings.findChildViewById(rootView, id);
      if (unblock == null) {
        break missingId;
      }

      return new FragmentCheckoutBinding((RelativeLayout) rootView, block, checkout, checkoutLayout,
          container, continueButton, linearLayoutCheckoutBanner, mainContent, scrollView, tabs,
          totalText, unblock);
    }
    // id still holds the value set just before the failed lookup. So if block and tabs are both
    // absent, the message names block, the earlier of the two in this order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
