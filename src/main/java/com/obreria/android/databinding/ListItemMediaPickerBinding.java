/*
 * Binds the media picker grid cell: a FrameLayout root that contains a thumbnail, a selection
 * overlay layout and an extra image view. inflate builds the view tree and passes it to bind. bind
 * treats the root itself as gridLayout and looks up only the other three children by ID. If all
 * three are present it returns a binding, and otherwise it throws an exception naming the first ID
 * that is absent.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.SquareImageView;

public final class ListItemMediaPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout gridLayout;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final RelativeLayout selectedLayout;

  @NonNull
  public final SquareImageView thumb;

  /**
   * gridLayout and rootView are passed the same FrameLayout by bind, so either reference reaches
   * the cell's root.
   */
  private ListItemMediaPickerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout gridLayout, @NonNull ImageView imageView5,
      @NonNull RelativeLayout selectedLayout, @NonNull SquareImageView thumb) {
    this.rootView = rootView;
    this.gridLayout = gridLayout;
    this.imageView5 = imageView5;
    this.selectedLayout = selectedLayout;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMediaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached cell; this form is suited to callers that insert the view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent gives the root its layout params even though the inflater does not attach
    // it. Attaching happens only through addView, which needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_media_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMediaPickerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // No lookup is made for gridLayout, because it is the root. A non-FrameLayout root therefore
      // fails here with a ClassCastException before any child is checked.
      FrameLayout gridLayout = (FrameLayout) rootView;

      // Checks run in the order imageView5, selectedLayout, thumb; the first one missing decides
      // the reported ID.
      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.selectedLayout;
      RelativeLayout selectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedLayout == null) {
        break missingId;
      }

      id = R.id.thumb;
      // SquareImageView is a project class; if the view with this ID is of another type, the
      // assignment throws a ClassCastException.
      SquareImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      return new ListItemMediaPickerBinding((FrameLayout) rootView, gridLayout, imageView5,
          selectedLayout, thumb);
    }
    // Only reached through a break, so id names a child lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
