/*
 * Binds the fragment_shopping_bag layout: a RelativeLayout root holding a ViewPager, a TabLayout,
 * a discount message text inside its own RelativeLayout, and a checkout banner. inflate builds the
 * tree and passes it to bind, which fetches five children by ID, stopping at the first absent one
 * to throw a NullPointerException naming it. The sixth public field is not a child but the root
 * itself, so callers can reach the root either through getRoot() or through shoppingBag.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obreria.android.R;

public final class FragmentShoppingBagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the androidx ViewPager; the element with ID container must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ViewPager container;

  @NonNull
  public final TextView discountmessage;

  @NonNull
  public final LinearLayout linearLayoutCheckoutBanner;

  @NonNull
  public final RelativeLayout relativeLayoutdiscountmessaging;

  @NonNull
  public final RelativeLayout shoppingBag;

  @NonNull
  public final TabLayout tabs;

  private FragmentShoppingBagBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager container, @NonNull TextView discountmessage,
      @NonNull LinearLayout linearLayoutCheckoutBanner,
      @NonNull RelativeLayout relativeLayoutdiscountmessaging, @NonNull RelativeLayout shoppingBag,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.container = container;
    this.discountmessage = discountmessage;
    this.linearLayoutCheckoutBanner = linearLayoutCheckoutBanner;
    this.relativeLayoutdiscountmessaging = relativeLayoutdiscountmessaging;
    this.shoppingBag = shoppingBag;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoppingBagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the layout's RelativeLayout rather
    // than the parent; attaching, when requested, is done afterwards with addView.
    View root = inflater.inflate(R.layout.fragment_shopping_bag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingBagBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks here to the exception after the block, with id left on the
    // failing ID.
    missingId: {
      id = R.id.container;
      ViewPager container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.discountmessage;
      TextView discountmessage = ViewBindings.findChildViewById(rootView, id);
      if (discountmessage == null) {
        break missingId;
      }

      id = R.id.linearLayoutCheckoutBanner;
      LinearLayout linearLayoutCheckoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCheckoutBanner == null) {
        break missingId;
      }

      id = R.id.relativeLayoutdiscountmessaging;
      RelativeLayout relativeLayoutdiscountmessaging = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutdiscountmessaging == null) {
        break missingId;
      }

      // Not looked up by ID: the root is reused, so shoppingBag and getRoot() return the same
      // object. The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout shoppingBag = (RelativeLayout) rootView;

      // Looked up after the root is taken, so a missing tabs view is reported only once the four
      // earlier lookups have passed.
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new FragmentShoppingBagBinding((RelativeLayout) rootView, container, discountmessage,
          linearLayoutCheckoutBanner, relativeLayoutdiscountmessaging, shoppingBag, tabs);
    }
    // For example, if discountmessage is absent, the first two lookups have run, id equals
    // R.id.discountmessage, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
