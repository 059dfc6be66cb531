/*
 * Binds the views of the custom_tool_bar layout to typed fields so callers skip repeated lookups
 * by ID. Either inflate overload builds the layout's view tree and hands its root to bind. bind
 * looks up each required child, casts the root and passes everything to the private constructor;
 * it can also be called on a tree inflated elsewhere. A binding is only built with every field
 * set, and bind throws rather than return a partial one.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.GenericSearchBar;

public final class CustomToolBarBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; it is the same object stored in toolbarWrapper.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutNavLeft;

  @NonNull
  public final FrameLayout frameLayoutNavRight;

  @NonNull
  public final ImageView imageViewNavLogo;

  @NonNull
  public final GenericSearchBar searchBar;

  @NonNull
  public final TextView textViewNavLeft;

  @NonNull
  public final TextView textViewNavRight;

  @NonNull
  public final TextView textViewNavTitle;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final View toolbarPadding;

  @NonNull
  public final RelativeLayout toolbarWrapper;

  /**
   * Private, so every instance comes from bind after each view has been found non-null.
   */
  private CustomToolBarBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameLayoutNavLeft, @NonNull FrameLayout frameLayoutNavRight,
      @NonNull ImageView imageViewNavLogo, @NonNull GenericSearchBar searchBar,
      @NonNull TextView textViewNavLeft, @NonNull TextView textViewNavRight,
      @NonNull TextView textViewNavTitle, @NonNull FrameLayout toolbar,
      @NonNull View toolbarPadding, @NonNull RelativeLayout toolbarWrapper) {
    this.rootView = rootView;
    this.frameLayoutNavLeft = frameLayoutNavLeft;
    this.frameLayoutNavRight = frameLayoutNavRight;
    this.imageViewNavLogo = imageViewNavLogo;
    this.searchBar = searchBar;
    this.textViewNavLeft = textViewNavLeft;
    this.textViewNavRight = textViewNavRight;
    this.textViewNavTitle = textViewNavTitle;
    this.toolbar = toolbar;
    this.toolbarPadding = toolbarPadding;
    this.toolbarWrapper = toolbarWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters; the caller must add getRoot
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true the inflater returns the parent, not the
    // new root, and bind needs the layout's own root. A given parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.custom_tool_bar, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToolBarBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID.
    int id;
    // Views are checked in declaration order and only the first missing one is reported: if both
    // imageViewNavLogo and toolbar are absent, the message names imageViewNavLogo.
    missingId: {
      id = R.id.frameLayoutNavLeft;
      // Looks among the root's descendants, not at the root itself.
      FrameLayout frameLayoutNavLeft = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutNavLeft == null) {
        break missingId;
      }

      id = R.id.frameLayoutNavRight;
      FrameLayout frameLayoutNavRight = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutNavRight == null) {
        break missingId;
      }

      id = R.id.imageViewNavLogo;
      ImageView imageViewNavLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNavLogo == null) {
        break missingId;
      }

      id = R.id.searchBar;
      GenericSearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.textViewNavLeft;
      TextView textViewNavLeft = ViewBindings.findChildViewById(rootView, id);
      if (textViewNavLeft == null) {
        break missingId;
      }

      id = R.id.textViewNavRight;
      TextView textViewNavRight = ViewBindings.findChildViewById(rootView, id);
      if (textViewNavRight == null) {
        break missingId;
      }

      id = R.id.textViewNavTitle;
      TextView textViewNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewNavTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarPadding;
      View toolbarPadding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPadding == null) {
        break missingId;
      }

      // The wrapper is not searched for because it is the root view itself; the cast throws
      // ClassCastException if bind gets a root that is not a RelativeLayout.
      RelativeLayout toolbarWrapper = (RelativeLayout) rootView;

      return new CustomToolBarBinding((RelativeLayout) rootView, frameLayoutNavLeft,
          frameLayoutNavRight, imageViewNavLogo, searchBar, textViewNavLeft, textViewNavRight,
          textViewNavTitle, toolbar, toolbarPadding, toolbarWrapper);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/entry, so the
    // message ends in id/searchBar when the search bar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an exception rather than a null return, which keeps the
    // @NonNull return honest.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
