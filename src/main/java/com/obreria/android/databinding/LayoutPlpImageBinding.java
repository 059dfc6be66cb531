/*
 * Binds the layout_plp_image layout: a RelativeLayout root holding an ImageView plp_image and a
 * TextView tagNewView. inflate builds the tree and passes it to bind, which returns a binding only
 * if both children are found.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class LayoutPlpImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView plpImage;

  @NonNull
  public final TextView tagNewView;

  private LayoutPlpImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView plpImage,
      @NonNull TextView tagNewView) {
    this.rootView = rootView;
    this.plpImage = plpImage;
    this.tagNewView = tagNewView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlpImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlpImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The root is attached below when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_plp_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlpImageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run plp_image first, then tagNewView. A failure breaks out with id naming the
    // missing one, so if both are absent only plp_image is reported.
    missingId: {
      id = R.id.plp_image;
      ImageView plpImage = ViewBindings.findChildViewById(rootView, id);
      if (plpImage == null) {
        break missingId;
      }

      id = R.id.tagNewView;
      TextView tagNewView = ViewBindings.findChildViewById(rootView, id);
      if (tagNewView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new LayoutPlpImageBinding((RelativeLayout) rootView, plpImage, tagNewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
