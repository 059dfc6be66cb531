/*
 * Binds the dialog_location_enabled_bottomsheet layout, a LinearLayout root with a Button, an
 * ImageView and two TextViews that must all be present. Both inflate overloads create the tree and
 * delegate to bind. bind looks the four ids up in order and either builds the binding or throws,
 * naming the first absent one. The fields are public and final, set once by the private
 * constructor.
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

public final class DialogLocationEnabledBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button enableLocationButton;

  @NonNull
  public final ImageView imgCloseButton;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView textView7;

  private DialogLocationEnabledBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull Button enableLocationButton, @NonNull ImageView imgCloseButton,
      @NonNull TextView textView30, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.enableLocationButton = enableLocationButton;
    this.imgCloseButton = imgCloseButton;
    this.textView30 = textView30;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationEnabledBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationEnabledBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here. Adding the root to it is a
    // separate step, so it happens before bind runs.
    View root = inflater.inflate(R.layout.dialog_location_enabled_bottomsheet, parent, false);
    // With attachToParent true, the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationEnabledBottomsheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order. If enableLocation_button and textView7 were both missing, the
    // error would name enableLocation_button, since the first null breaks out.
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

      // Requires the root to be a LinearLayout; otherwise the cast throws ClassCastException.
      return new DialogLocationEnabledBottomsheetBinding((LinearLayout) rootView, enableLocationButton,
          imgCloseButton, textView30, textView7);
    }
    // Converts the id into its resource name, so the message reads as a name rather than an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
