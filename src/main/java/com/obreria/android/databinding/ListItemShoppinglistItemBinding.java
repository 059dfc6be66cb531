/*
 * Binds the list_item_shoppinglist_item layout, a RelativeLayout root holding an icon frame and a
 * text view. bind finds both children and builds the holder, or throws for the first one it cannot
 * find.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class ListItemShoppinglistItemBinding implements ViewBinding {
  /**
   * Unlike the sibling holders, the root type here is RelativeLayout, and getRoot returns that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout icon;

  @NonNull
  public final TextView textView;

  private ListItemShoppinglistItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout icon, @NonNull TextView textView) {
    this.rootView = rootView;
    this.icon = icon;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemShoppinglistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; the inflater itself never attaches, and
   * addView does that afterwards.
   */
  @NonNull
  public static ListItemShoppinglistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_shoppinglist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemShoppinglistItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so a break leaves the failing one behind.
    int id;
    missingId: {
      id = R.id.icon;
      FrameLayout icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a RelativeLayout.
      return new ListItemShoppinglistItemBinding((RelativeLayout) rootView, icon, textView);
    }
    // Example: when icon is found but textView is not, id equals R.id.textView and the message
    // reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
