/*
 * Binds the gift card form, with number and PIN fields, a scan button, apply and balance buttons
 * and an error text, from R.layout.form_gift_card. The inflate methods create the view detached,
 * optionally add it to parent, and feed it to bind. bind resolves six children by ID in a fixed
 * order and throws on the first missing one. The giftCardForm field is not looked up: it is the
 * root view itself, so it and getRoot() refer to the same object.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;

public final class FormGiftCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancyButton applyButton;

  @NonNull
  public final FancyButton balanceButton;

  @NonNull
  public final TextView giftCardCardErrorText;

  @NonNull
  public final LinearLayout giftCardForm;

  @NonNull
  public final FormTextField giftCardNumberInput;

  @NonNull
  public final Button giftCardScanButton;

  @NonNull
  public final FormTextField pinInput;

  private FormGiftCardBinding(@NonNull LinearLayout rootView, @NonNull FancyButton applyButton,
      @NonNull FancyButton balanceButton, @NonNull TextView giftCardCardErrorText,
      @NonNull LinearLayout giftCardForm, @NonNull FormTextField giftCardNumberInput,
      @NonNull Button giftCardScanButton, @NonNull FormTextField pinInput) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.balanceButton = balanceButton;
    this.giftCardCardErrorText = giftCardCardErrorText;
    this.giftCardForm = giftCardForm;
    this.giftCardNumberInput = giftCardNumberInput;
    this.giftCardScanButton = giftCardScanButton;
    this.pinInput = pinInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormGiftCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormGiftCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so parent only supplies layout params; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.form_gift_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormGiftCardBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved so the code after the block can name the one that failed.
    int id;
    missingId: {
      id = R.id.applyButton;
      FancyButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.balanceButton;
      FancyButton balanceButton = ViewBindings.findChildViewById(rootView, id);
      if (balanceButton == null) {
        break missingId;
      }

      id = R.id.giftCardCardErrorText;
      TextView giftCardCardErrorText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardCardErrorText == null) {
        break missingId;
      }

      // The root is cast rather than found by ID because findChildViewById searches only the
      // root's children; this step sets no id and cannot break out, so it never changes which ID
      // the error names.
      LinearLayout giftCardForm = (LinearLayout) rootView;

      id = R.id.giftCardNumberInput;
      FormTextField giftCardNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (giftCardNumberInput == null) {
        break missingId;
      }

      id = R.id.giftCardScanButton;
      Button giftCardScanButton = ViewBindings.findChildViewById(rootView, id);
      if (giftCardScanButton == null) {
        break missingId;
      }

      id = R.id.pinInput;
      FormTextField pinInput = ViewBindings.findChildViewById(rootView, id);
      if (pinInput == null) {
        break missingId;
      }

      return new FormGiftCardBinding((LinearLayout) rootView, applyButton, balanceButton,
          giftCardCardErrorText, giftCardForm, giftCardNumberInput, giftCardScanButton, pinInput);
    }
    // E.g. a layout lacking pinInput passes the first five lookups and breaks with id equal to
    // R.id.pinInput, so the message ends with that ID's full resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
