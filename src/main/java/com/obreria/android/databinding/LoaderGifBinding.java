/*
 * Wraps the FrameLayout root of the loader_gif layout, either inflated fresh or taken from an
 * existing view, and returns it through getRoot. Both inflate overloads lead into bind, which only
 * null-checks and casts the root because this binding looks up no child views.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

/**
 * A view binding implementation for `res/layout/loader_gif.xml`.
 */
public final class LoaderGifBinding implements ViewBinding{

  private final FrameLayout rootView;

  private LoaderGifBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderGifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoaderGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from parent
    // without adding the view; adding happens below, so attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.loader_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoaderGifBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what keeps rootView non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a FrameLayout makes this cast throw ClassCastException.
    return new LoaderGifBinding((FrameLayout) rootView);
  }
}
