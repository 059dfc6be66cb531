/*
 * Binds the dialog_notification_enabled_bottomsheet layout, a LinearLayout root with one Button,
 * two ImageViews and two TextViews that must all exist. inflate builds the tree and passes it to
 * bind. bind checks the five ids in order and either constructs the binding or throws with the
 * name of the first missing id. Four of these ids (enableLocation_button, img_close_button,
 * textView30 and textView7) are also used by the location bottom sheet binding. bind searches only
 * within the root it is given, so each layout must define them itself.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class DialogNotificationEnabledBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button enableLocationButton;

  @NonNull
  public final ImageView imgCloseButton;

  @NonNull
  public final ImageView imgNotification;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView textView7;

  private DialogNotificationEnabledBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull Button enableLocationButton, @NonNull ImageView imgCloseButton,
      @NonNull ImageView imgNotification, @NonNull TextView textView30,
      @NonNull TextView textView7) {
    this.rootView = rootView;
    this.enableLocationButton = enableLocationButton;
    this.imgCloseButton = imgCloseButton;
    this.imgNotification = imgNotification;
    this.textView30 = textView30;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationEnabledBottomsheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationEnabledBottomsheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the explicit addView below; passing parent here only affects the
    // root's layout params.
    View root = inflater.inflate(R.layout.dialog_notification_enabled_bottomsheet, parent, false);
    // Needs a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationEnabledBottomsheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow field order, so if img_notification and textView30 are both absent, the
    // message names img_notification.
    missingId: {
      id = R.id.enableLocation_button;
      Button enableLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (enableLocationButton == null) {
        break missingId;
      }

      id = R.id.img_close_button;
      ImageView imgCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseButton == null) {
        break missingId;
      }

      id = R.id.img_notification;
      ImageView imgNotification = ViewBindings.findChildViewById(rootView, id);
      if (imgNotification == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // The LinearLayout cast is the final requirement on the tree; any other root type throws
      // ClassCastException here.
      return new DialogNotificationEnabledBottomsheetBinding((LinearLayout) rootView,
          enableLocationButton, imgCloseButton, imgNotification, textView30, textView7);
    }
    // Builds the message from the id's resource name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
