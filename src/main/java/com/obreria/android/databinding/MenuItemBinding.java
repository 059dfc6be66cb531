/*
 * Binds the menu_item layout's two TextViews and two ImageViews. Unlike the other bindings here,
 * inflate always attaches the layout's content straight into a required parent and then binds that
 * parent. The root is therefore the caller's own ViewGroup, not a view the inflater creates. bind
 * checks each child in turn and throws on the first one that is missing.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

/**
 * A view binding implementation for `res/layout/menu_item.xml`.
 */
public final class MenuItemBinding implements ViewBinding{

  /**
   * Kept as a plain View because bind accepts any view, including the parent passed to inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView altTextView;

  @NonNull
  public final ImageView drawableLeft;

  @NonNull
  public final ImageView drawableRight;

  @NonNull
  public final TextView textView;

  private MenuItemBinding(@NonNull View rootView, @NonNull TextView altTextView,
      @NonNull ImageView drawableLeft, @NonNull ImageView drawableRight,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.altTextView = altTextView;
    this.drawableLeft = drawableLeft;
    this.drawableRight = drawableRight;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the content is attached to it and it becomes the root; a null
    // parent fails here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent; its
    // return value is not kept because bind searches parent directly.
    inflater.inflate(R.layout.menu_item, parent);
    return bind(parent);
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      id = R.id.altTextView;
      TextView altTextView = ViewBindings.findChildViewById(rootView, id);
      if (altTextView == null) {
        break missingId;
      }

      id = R.id.drawableLeft;
      ImageView drawableLeft = ViewBindings.findChildViewById(rootView, id);
      if (drawableLeft == null) {
        break missingId;
      }

      id = R.id.drawableRight;
      ImageView drawableRight = ViewBindings.findChildViewById(rootView, id);
      if (drawableRight == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type works as long as all four ids are found under
      // it.
      return new MenuItemBinding(rootView, altTextView, drawableLeft, drawableRight, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
