/*
 * Binds a FrameLayout row holding a Fresco SimpleDraweeView, a plain ImageView and a TextView to
 * typed final fields. The inflate overloads build the row from its layout resource and pass it to
 * bind. bind finds each child by ID in order and either returns the binding or throws naming the
 * first absent ID.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.obreria.android.R;

public final class ListItemStoriesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final ImageView imageViewPlay;

  @NonNull
  public final TextView textViewProjectName;

  private ListItemStoriesBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView imageView,
      @NonNull ImageView imageViewPlay, @NonNull TextView textViewProjectName) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageViewPlay = imageViewPlay;
    this.textViewProjectName = textViewProjectName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated against parent but not attached, so the returned view is the row itself.
    // It is added to parent only when attachToParent is true, which then requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.list_item_stories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemStoriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      // findViewById is generic, so the result is assigned to SimpleDraweeView without an explicit
      // cast. A view of a different class under this ID still fails at runtime with
      // ClassCastException.
      SimpleDraweeView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewPlay;
      ImageView imageViewPlay = rootView.findViewById(id);
      if (imageViewPlay == null) {
        break missingId;
      }

      id = R.id.textViewProjectName;
      TextView textViewProjectName = rootView.findViewById(id);
      if (textViewProjectName == null) {
        break missingId;
      }

      // All three lookups succeeded, and the root must be a FrameLayout for this cast to hold.
      return new ListItemStoriesBinding((FrameLayout) rootView, imageView, imageViewPlay,
          textViewProjectName);
    }
    // The ID recorded by the last lookup is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
