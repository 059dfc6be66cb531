/*
 * Gives typed access to the checkout sign-in layout: a scrolling root holding two text views and
 * two FancyButton instances. The inflate overloads build the view tree and pass its root to bind.
 * bind resolves each child by id and either returns a complete instance or throws on the first
 * view that is missing.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentCheckoutSigninBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView block;

  @NonNull
  public final FancyButton checkoutButton;

  @NonNull
  public final FancyButton signInButton;

  @NonNull
  public final TextView unblock;

  private FragmentCheckoutSigninBinding(@NonNull ScrollView rootView, @NonNull TextView block,
      @NonNull FancyButton checkoutButton, @NonNull FancyButton signInButton,
      @NonNull TextView unblock) {
    this.rootView = rootView;
    this.block = block;
    this.checkoutButton = checkoutButton;
    this.signInButton = signInButton;
    this.unblock = unblock;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutSigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated layout's top view; when attachToParent is true,
    // parent must be non-null because it is added by hand.
    View root = inflater.inflate(R.layout.fragment_checkout_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutSigninBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before looking it up, so a break leaves id pointing at the view
    // that was not found; for example, a layout without checkoutButton fails on the second step
    // with a message naming checkoutButton.
    missingId: {
      id = R.id.block;
      TextView block = ViewBindings.findChildViewById(rootView, id);
      if (block == null) {
        break missingId;
      }

      id = R.id.checkoutButton;
      FancyButton checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = R.id.signInButton;
      FancyButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.unblock;
      TextView unblock = ViewBindings.findChildViewById(rootView, id);
      if (unblock == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; any other root type throws
      // ClassCastException here, after all four lookups have passed.
      return new FragmentCheckoutSigninBinding((ScrollView) rootView, block, checkoutButton,
          signInButton, unblock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
