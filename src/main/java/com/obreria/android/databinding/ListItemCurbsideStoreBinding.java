/*
 * Holds typed references to the views of the list_item_curbside_store layout: a call button, an
 * inner layout and two text views. Either inflate overload inflates the layout and passes the
 * result to bind. bind finds the four views by id below the root and fails fast with a
 * NullPointerException naming the first one missing. The private constructor stores them in final
 * fields.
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
import com.obreria.android.custom.FancyButton;

public final class ListItemCurbsideStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FancyButton, so the element with this id in the layout must be that class, or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final FancyButton buttonCallStore;

  /**
   * This is a separate LinearLayout found below the root, not the root itself, because
   * findChildViewById does not match rootView.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView textViewAddress;

  @NonNull
  public final TextView textViewPickUp;

  private ListItemCurbsideStoreBinding(@NonNull LinearLayout rootView,
      @NonNull FancyButton buttonCallStore, @NonNull LinearLayout mainLayout,
      @NonNull TextView textViewAddress, @NonNull TextView textViewPickUp) {
    this.rootView = rootView;
    this.buttonCallStore = buttonCallStore;
    this.mainLayout = mainLayout;
    this.textViewAddress = textViewAddress;
    this.textViewPickUp = textViewPickUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCurbsideStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCurbsideStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root for parent while still returning
    // the root. When attachToParent is true, the manual addView needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_curbside_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCurbsideStoreBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each check either continues or breaks out with id naming the view being sought. For example,
    // if textViewAddress is missing, id is R.id.textViewAddress and textViewPickUp is never looked
    // up.
    missingId: {
      id = R.id.buttonCallStore;
      FancyButton buttonCallStore = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallStore == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.textViewAddress;
      TextView textViewAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddress == null) {
        break missingId;
      }

      id = R.id.textViewPickUp;
      TextView textViewPickUp = ViewBindings.findChildViewById(rootView, id);
      if (textViewPickUp == null) {
        break missingId;
      }

      // The LinearLayout cast is the only check on the root's type.
      return new ListItemCurbsideStoreBinding((LinearLayout) rootView, buttonCallStore, mainLayout,
          textViewAddress, textViewPickUp);
    }
    // The resource name makes the error identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
