/*
 * Binds the photo picker albums layout, a ScrollView root holding buttonLayout and
 * takePhotoButton. inflate inflates R.layout.fragment_photo_picker_albums and calls bind, which
 * looks up the two ids in that order. bind returns a binding only when both are found, and
 * otherwise throws a NullPointerException naming the first missing id.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentPhotoPickerAlbumsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final FancyButton takePhotoButton;

  private FragmentPhotoPickerAlbumsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout buttonLayout, @NonNull FancyButton takePhotoButton) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.takePhotoButton = takePhotoButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoPickerAlbumsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoPickerAlbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by addView, so a true attachToParent with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_photo_picker_albums, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoPickerAlbumsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // The result is cast to FancyButton at assignment, so a view of another type under this id
      // throws ClassCastException.
      id = R.id.takePhotoButton;
      FancyButton takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ScrollView.
      return new FragmentPhotoPickerAlbumsBinding((ScrollView) rootView, buttonLayout,
          takePhotoButton);
    }
    // If both views are missing, buttonLayout is named, since it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
