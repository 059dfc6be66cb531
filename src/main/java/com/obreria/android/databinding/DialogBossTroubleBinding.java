/*
 * Binds the five required views of the dialog_boss_trouble layout, rooted at a LinearLayout, to
 * public final fields. inflate builds the view tree and hands its root to bind. bind checks
 * alertHeadline, contactLayout, emailText, okayButton and tryAgain in that order and throws on the
 * first one absent, so a binding is never partly filled.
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

public final class DialogBossTroubleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertHeadline;

  @NonNull
  public final LinearLayout contactLayout;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView okayButton;

  @NonNull
  public final TextView tryAgain;

  /**
   * Private, so instances come only from bind, after all five views were found.
   */
  private DialogBossTroubleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertHeadline, @NonNull LinearLayout contactLayout,
      @NonNull TextView emailText, @NonNull TextView okayButton, @NonNull TextView tryAgain) {
    this.rootView = rootView;
    this.alertHeadline = alertHeadline;
    this.contactLayout = contactLayout;
    this.emailText = emailText;
    this.okayButton = okayButton;
    this.tryAgain = tryAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBossTroubleBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent for layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBossTroubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the new root, not the parent; attaching is
    // done below instead.
    View root = inflater.inflate(R.layout.dialog_boss_trouble, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBossTroubleBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID.
    int id;
    missingId: {
      id = R.id.alertHeadline;
      // findChildViewById searches only the root's descendants, so the root's own ID would never
      // match here.
      TextView alertHeadline = ViewBindings.findChildViewById(rootView, id);
      if (alertHeadline == null) {
        break missingId;
      }

      id = R.id.contactLayout;
      LinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.okayButton;
      TextView okayButton = ViewBindings.findChildViewById(rootView, id);
      if (okayButton == null) {
        break missingId;
      }

      id = R.id.tryAgain;
      TextView tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new DialogBossTroubleBinding((LinearLayout) rootView, alertHeadline, contactLayout,
          emailText, okayButton, tryAgain);
    }
    // If emailText and tryAgain were both absent, id still holds emailText's ID, because the break
    // happens on the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
