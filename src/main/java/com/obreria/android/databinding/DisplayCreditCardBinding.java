/*
 * Wraps the display_credit_card layout, whose LinearLayout root doubles as the creditCard field,
 * together with an ImageView and a TextView found beneath it. inflate hands the inflated root to
 * bind, which checks the two children and either returns the binding or throws naming the missing
 * one.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class DisplayCreditCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, since bind assigns the root to both fields.
   */
  @NonNull
  public final LinearLayout creditCard;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private DisplayCreditCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout creditCard, @NonNull ImageView imageView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.creditCard = creditCard;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.display_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayCreditCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // There is no lookup for creditCard because the root itself is used. id is therefore first
      // set at the imageView step, and a failed cast here throws ClassCastException instead of the
      // missing-view error.
      LinearLayout creditCard = (LinearLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new DisplayCreditCardBinding((LinearLayout) rootView, creditCard, imageView,
          textView);
    }
    // Both breaks follow an assignment to id, so it names the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
