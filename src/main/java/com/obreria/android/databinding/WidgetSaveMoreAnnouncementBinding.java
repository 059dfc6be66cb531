/*
 * Binds widget_save_more_announcement, whose ConstraintLayout root holds an ImageView and a
 * TextView for an announcement. inflate builds the tree, attaches it to parent only on request,
 * and passes the root to bind. bind finds the image first and the text second, and if either
 * lookup fails it throws a NullPointerException naming that ID.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class WidgetSaveMoreAnnouncementBinding implements ViewBinding {
  /**
   * Typed as the AndroidX ConstraintLayout, so getRoot returns that type and bind casts the root
   * to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewAnnouncement;

  @NonNull
  public final TextView textViewAnnouncement;

  private WidgetSaveMoreAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewAnnouncement, @NonNull TextView textViewAnnouncement) {
    this.rootView = rootView;
    this.imageViewAnnouncement = imageViewAnnouncement;
    this.textViewAnnouncement = textViewAnnouncement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSaveMoreAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSaveMoreAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params, while attachment is left to the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_save_more_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSaveMoreAnnouncementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageViewAnnouncement;
      ImageView imageViewAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAnnouncement == null) {
        break missingId;
      }

      id = R.id.textViewAnnouncement;
      TextView textViewAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnnouncement == null) {
        break missingId;
      }

      return new WidgetSaveMoreAnnouncementBinding((ConstraintLayout) rootView, imageViewAnnouncement, textViewAnnouncement);
    }
    // getResourceName maps id, which still holds the last ID tried, to a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
