/*
 * Binds a LinearLayout row that holds a caption field, an image and a remove button, and fails
 * fast when any of the three is absent. inflate reads the layout and hands the root to bind. bind
 * finds each child in a fixed order and builds the object only once all three are present.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormMultilineTextField;

public final class RecyclerItemAddReviewPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormMultilineTextField captionFormField;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FancyButton removeButton;

  private RecyclerItemAddReviewPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull FormMultilineTextField captionFormField, @NonNull ImageView imageView,
      @NonNull FancyButton removeButton) {
    this.rootView = rootView;
    this.captionFormField = captionFormField;
    this.imageView = imageView;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemAddReviewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemAddReviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done afterwards by addView rather than by the inflater, so the inflater uses
    // parent only for layout parameters. A true attachToParent flag needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_item_add_review_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemAddReviewPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view being searched
    // for. The exception therefore names the first missing view in the order caption, image,
    // button. For example, if the image is absent, the message carries the resource name of
    // R.id.imageView.
    missingId: {
      id = R.id.captionFormField;
      FormMultilineTextField captionFormField = ViewBindings.findChildViewById(rootView, id);
      if (captionFormField == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.removeButton;
      FancyButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      return new RecyclerItemAddReviewPhotoBinding((LinearLayout) rootView, captionFormField,
          imageView, removeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
