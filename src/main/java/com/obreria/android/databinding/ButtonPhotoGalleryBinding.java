/*
 * Binds a layout whose only view is its Button root. There are no children to look up, so bind
 * only checks the root and casts it.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class ButtonPhotoGalleryBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private ButtonPhotoGalleryBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned button is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent for the explicit attach that follows.
    View root = inflater.inflate(R.layout.button_photo_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPhotoGalleryBinding bind(@NonNull View rootView) {
    // This check is the only failure path. A non-null root of another type fails at the next
    // line's cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ButtonPhotoGalleryBinding((Button) rootView);
  }
}
