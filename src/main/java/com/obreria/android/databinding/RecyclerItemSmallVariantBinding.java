/*
 * Binds the small variant row layout, whose FrameLayout root holds one required ImageView and one
 * required TextView. Either inflate overload reaches bind, which looks up imageView, then
 * textView. If one is absent it throws a NullPointerException naming the first missing id;
 * otherwise it returns a binding whose fields are never null.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class RecyclerItemSmallVariantBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private RecyclerItemSmallVariantBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemSmallVariantBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemSmallVariantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the row root itself, with LayoutParams
    // taken from parent when one is given.
    View root = inflater.inflate(R.layout.recycler_item_small_variant, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, because it is dereferenced only when attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemSmallVariantBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the missing view.
    int id;
    // A break from either check skips the return and leaves id on the missing view, e.g. a layout
    // with imageView but no textView reports textView.
    missingId: {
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

      // rootView must be a FrameLayout; any other root fails with ClassCastException here, after
      // both lookups succeed.
      return new RecyclerItemSmallVariantBinding((FrameLayout) rootView, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
