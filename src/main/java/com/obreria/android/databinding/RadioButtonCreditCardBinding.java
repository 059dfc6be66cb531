/*
 * Binds the radio_button_credit_card layout: its RelativeLayout root, exposed again as card,
 * together with a RadioButton, a FormTextField named securityInput and a FrameLayout. bind casts
 * the root, then looks up the three children in order and builds the instance only if all of them
 * exist. The inflate overloads just create the views and delegate to bind.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FormTextField;

// 数据绑定类：信用卡单选按钮
public final class RadioButtonCreditCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout card;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final FormTextField securityInput;

  @NonNull
  public final FrameLayout textLayout;

  private RadioButtonCreditCardBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout card, @NonNull RadioButton radioButton,
      @NonNull FormTextField securityInput, @NonNull FrameLayout textLayout) {
    this.rootView = rootView;
    this.card = card;
    this.radioButton = radioButton;
    this.securityInput = securityInput;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioButtonCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioButtonCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root; attaching is done by
    // hand below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.radio_button_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioButtonCreditCardBinding bind(@NonNull View rootView) {
    // card is the same object as rootView. The cast happens before the lookups, so a root of
    // another type throws ClassCastException before any missing-view check.
    RelativeLayout card = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.securityInput;
      // findChildViewById is generic, so the result is checked as a FormTextField at this
      // assignment. A view with this ID but of another class fails with ClassCastException here.
      FormTextField securityInput = ViewBindings.findChildViewById(rootView, id);
      if (securityInput == null) {
        break missingId;
      }

      id = R.id.textLayout;
      FrameLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      return new RadioButtonCreditCardBinding((RelativeLayout) rootView, card, radioButton,
          securityInput, textLayout);
    }
    // Reached only through a break; id then holds the first missing ID in the order radioButton,
    // securityInput, textLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
