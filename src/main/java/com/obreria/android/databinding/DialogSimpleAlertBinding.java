/*
 * Wraps the dialog_simple_alert layout: a LinearLayout root holding a headline, a body text and an
 * okay button, each a TextView. inflate inflates the layout and hands its root to bind. bind
 * checks the three ids in order and returns a fully populated instance, or throws naming the first
 * id it could not find.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

/**
 * Only bind constructs instances, so the three final fields are never null.
 */
public final class DialogSimpleAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertHeadline;

  @NonNull
  public final TextView alertText;

  @NonNull
  public final TextView okayButton;

  private DialogSimpleAlertBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertHeadline, @NonNull TextView alertText, @NonNull TextView okayButton) {
    this.rootView = rootView;
    this.alertHeadline = alertHeadline;
    this.alertText = alertText;
    this.okayButton = okayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimpleAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimpleAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root rather than parent.
    // parent is still passed so the root receives layout params from it.
    View root = inflater.inflate(R.layout.dialog_simple_alert, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimpleAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.alertHeadline;
      TextView alertHeadline = ViewBindings.findChildViewById(rootView, id);
      if (alertHeadline == null) {
        break missingId;
      }

      id = R.id.alertText;
      TextView alertText = ViewBindings.findChildViewById(rootView, id);
      if (alertText == null) {
        break missingId;
      }

      id = R.id.okayButton;
      TextView okayButton = ViewBindings.findChildViewById(rootView, id);
      if (okayButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new DialogSimpleAlertBinding((LinearLayout) rootView, alertHeadline, alertText,
          okayButton);
    }
    // Only a break reaches this point, and id names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
