/*
 * Binds the checkout_banner layout: a LinearLayout root with a nested LinearLayout, an image view
 * and a text view. Callers either inflate the layout or pass an existing root to bind. Both paths
 * check all three children before returning, so every public field is non-null.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class CheckoutBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bannerLay;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private CheckoutBannerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bannerLay, @NonNull ImageView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.bannerLay = bannerLay;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so attachToParent is honoured only by the explicit addView
    // below. The one-argument overload passes a null parent, leaving the root without
    // parent-derived layout parameters.
    View root = inflater.inflate(R.layout.checkout_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutBannerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order bannerLay, imageView, textView. On the first null the block is left
    // with id still set to that child's id: a missing imageView yields a message naming imageView,
    // and textView is never searched.
    missingId: {
      id = R.id.bannerLay;
      LinearLayout bannerLay = ViewBindings.findChildViewById(rootView, id);
      if (bannerLay == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new CheckoutBannerBinding((LinearLayout) rootView, bannerLay, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
