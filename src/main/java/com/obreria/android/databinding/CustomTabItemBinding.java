/*
 * Binds the custom_tab_item layout, a LinearLayout with two text views, a primary and an alternate
 * one. bind resolves both by id and returns the binding only when both exist. Otherwise it throws
 * with the resource name of the first missing id.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class CustomTabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView altTextView;

  @NonNull
  public final TextView textView;

  private CustomTabItemBinding(@NonNull LinearLayout rootView, @NonNull TextView altTextView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.altTextView = altTextView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so attachToParent alone decides whether the root is added to parent,
    // and in that case parent must not be null.
    View root = inflater.inflate(R.layout.custom_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabItemBinding bind(@NonNull View rootView) {
    int id;
    // altTextView is checked before textView, so when both are absent the error message names
    // altTextView.
    missingId: {
      id = R.id.altTextView;
      TextView altTextView = ViewBindings.findChildViewById(rootView, id);
      if (altTextView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new CustomTabItemBinding((LinearLayout) rootView, altTextView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
