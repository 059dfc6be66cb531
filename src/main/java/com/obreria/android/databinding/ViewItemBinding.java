/*
 * Binds view_item, a LinearLayout row with a RadioButton and two TextViews for a store's name and
 * address. inflate builds the row and passes it to bind. bind looks up radio, storeAddressTextView
 * and storeNameTextView in that order and returns a binding only when all three exist; otherwise
 * it throws with the resource name of the first missing one.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class ViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radio;

  @NonNull
  public final TextView storeAddressTextView;

  @NonNull
  public final TextView storeNameTextView;

  private ViewItemBinding(@NonNull LinearLayout rootView, @NonNull RadioButton radio,
      @NonNull TextView storeAddressTextView, @NonNull TextView storeNameTextView) {
    this.rootView = rootView;
    this.radio = radio;
    this.storeAddressTextView = storeAddressTextView;
    this.storeNameTextView = storeNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false gives the row layout params from parent without adding it. The
    // addView below runs only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking at the first null keeps later lookups from running. For example, if radio is
    // absent, storeAddressTextView is never searched and the message names radio.
    missingId: {
      id = R.id.radio;
      RadioButton radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.storeAddressTextView;
      TextView storeAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (storeAddressTextView == null) {
        break missingId;
      }

      id = R.id.storeNameTextView;
      TextView storeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (storeNameTextView == null) {
        break missingId;
      }

      return new ViewItemBinding((LinearLayout) rootView, radio, storeAddressTextView,
          storeNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
