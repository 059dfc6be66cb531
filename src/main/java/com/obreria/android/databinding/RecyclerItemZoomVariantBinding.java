/*
 * Binds the zoom variant row layout, which has a FrameLayout root and a single required ImageView.
 * inflate creates the view, adds it to a parent if asked, and hands it to bind. bind returns the
 * binding or throws a NullPointerException naming the missing id.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class RecyclerItemZoomVariantBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  private RecyclerItemZoomVariantBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemZoomVariantBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemZoomVariantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false returns the inflated root, not parent, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.recycler_item_zoom_variant, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since only this branch dereferences
      // it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemZoomVariantBinding bind(@NonNull View rootView) {
    // With only one view to find, the check and the throw are inline instead of using a labeled
    // block.
    int id = R.id.imageView;
    ImageView imageView = ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The FrameLayout cast assumes the layout's root type; a different root raises
    // ClassCastException.
    return new RecyclerItemZoomVariantBinding((FrameLayout) rootView, imageView);
  }
}
