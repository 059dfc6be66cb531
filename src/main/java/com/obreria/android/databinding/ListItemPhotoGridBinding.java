/*
 * Binds the photo grid cell, a LinearLayout root that contains a SquareImageView thumbnail.
 * inflate produces the view tree and passes the root to bind. bind exposes the root itself as
 * gridLayout and looks up only the thumbnail by ID. It returns a binding when the thumbnail is
 * found and throws an exception naming its ID otherwise.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.SquareImageView;

public final class ListItemPhotoGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout gridLayout;

  @NonNull
  public final SquareImageView thumb;

  /**
   * bind passes the same LinearLayout as both rootView and gridLayout.
   */
  private ListItemPhotoGridBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout gridLayout, @NonNull SquareImageView thumb) {
    this.rootView = rootView;
    this.gridLayout = gridLayout;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPhotoGridBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the cell is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPhotoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it when asked, and in that case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.list_item_photo_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPhotoGridBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root is reused as gridLayout without a lookup, so a non-LinearLayout root throws a
      // ClassCastException here.
      LinearLayout gridLayout = (LinearLayout) rootView;

      // thumb is the only child looked up, so it is the only ID this method can report as missing.
      id = R.id.thumb;
      SquareImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      return new ListItemPhotoGridBinding((LinearLayout) rootView, gridLayout, thumb);
    }
    // Reached only when the thumb lookup returns null; the message carries that ID's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
