/*
 * Holds typed references to the five named children of the dialog_zoom layout under its
 * LinearLayout root. The children are a close button, a GestureImageView, a RecyclerView and two
 * TextViews. The inflate overloads produce the root view and bind turns it into an instance; bind
 * also works on a root inflated elsewhere. Either every child is found and an instance is
 * returned, or an exception names the first absent child.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.obreria.android.R;

public final class DialogZoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imageButtonClose;

  /**
   * Typed as the gesture library's GestureImageView, so the layout entry with this id must be that
   * class or a subclass for bind to succeed.
   */
  @NonNull
  public final GestureImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewZoom;

  private DialogZoomBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imageButtonClose, @NonNull GestureImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull TextView textViewTitle,
      @NonNull TextView textViewZoom) {
    this.rootView = rootView;
    this.imageButtonClose = imageButtonClose;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.textViewTitle = textViewTitle;
    this.textViewZoom = textViewZoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogZoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogZoomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in the order listed, which decides the reported id when more than one child is
    // missing. With recyclerView and textViewZoom both absent, id still holds R.id.recyclerView at
    // the break, and only that name appears in the message.
    missingId: {
      id = R.id.imageButtonClose;
      ImageButton imageButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonClose == null) {
        break missingId;
      }

      id = R.id.imageView;
      GestureImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewZoom;
      TextView textViewZoom = ViewBindings.findChildViewById(rootView, id);
      if (textViewZoom == null) {
        break missingId;
      }

      return new DialogZoomBinding((LinearLayout) rootView, imageButtonClose, imageView,
          recyclerView, textViewTitle, textViewZoom);
    }
    // Only reached through a break, so id holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
