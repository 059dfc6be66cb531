/*
 * Binds the notification list item, a LinearLayout holding three text views (title, message,
 * time), three image views (profile, logo, content) and a delete button wrapped in a frame. The
 * inflate overloads create the views and pass the root to bind. bind fetches all eight children by
 * ID in a fixed order and constructs the binding only when every lookup succeeds. Otherwise it
 * throws an exception that names the first absent ID. getRoot is the row view a list adapter would
 * show.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.AspectRatioImageView;
import com.obreria.android.R;

/**
 * Every public field is final and set once, so a binding stays tied to the one view tree it was
 * built from.
 */
public final class ListItemNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageButtonDelete;

  /**
   * Kept separate from imageButtonDelete, so the delete image and the frame around it can be
   * reached on their own.
   */
  @NonNull
  public final FrameLayout imageButtonDeleteFrame;

  /**
   * Typed as the project's AspectRatioImageView rather than a plain ImageView, so its own methods
   * can be called without a cast.
   */
  @NonNull
  public final AspectRatioImageView imageViewContent;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so instances come only from bind after all eight lookups have returned non-null
   * views.
   */
  private ListItemNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageButtonDelete, @NonNull FrameLayout imageButtonDeleteFrame,
      @NonNull AspectRatioImageView imageViewContent, @NonNull ImageView imageViewLogo,
      @NonNull ImageView imageViewProfile, @NonNull TextView textViewMessage,
      @NonNull TextView textViewTime, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageButtonDelete = imageButtonDelete;
    this.imageButtonDeleteFrame = imageButtonDeleteFrame;
    this.imageViewContent = imageViewContent;
    this.imageViewLogo = imageViewLogo;
    this.imageViewProfile = imageViewProfile;
    this.textViewMessage = textViewMessage;
    this.textViewTime = textViewTime;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root has no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of the inflater call and done below with addView. When attachToParent
    // is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.list_item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups go imageButtonDelete, imageButtonDeleteFrame, imageViewContent, imageViewLogo,
    // imageViewProfile, textViewMessage, textViewTime, textViewTitle. For example, if both logo
    // and title are missing, the error names imageViewLogo.
    missingId: {
      id = R.id.imageButtonDelete;
      ImageView imageButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDelete == null) {
        break missingId;
      }

      id = R.id.imageButtonDeleteFrame;
      FrameLayout imageButtonDeleteFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDeleteFrame == null) {
        break missingId;
      }

      id = R.id.imageViewContent;
      // If the view with this ID is not an AspectRatioImageView, the assignment throws a
      // ClassCastException rather than taking the missing-view path.
      AspectRatioImageView imageViewContent = ViewBindings.findChildViewById(rootView, id);
      if (imageViewContent == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.imageViewProfile;
      ImageView imageViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.textViewMessage;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.textViewTime;
      TextView textViewTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewTime == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; a different root type throws a ClassCastException
      // here, after all children were found.
      return new ListItemNotificationBinding((LinearLayout) rootView, imageButtonDelete,
          imageButtonDeleteFrame, imageViewContent, imageViewLogo, imageViewProfile, textViewMessage,
          textViewTime, textViewTitle);
    }
    // The message combines the fixed prefix with the full resource name held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
