/*
 * Binds the form_credit_card layout, whose root is a LinearLayout, to eight child views. These are
 * text fields, drop-down fields, a checkbox, a button and an error label. inflate builds the tree
 * and passes its root to bind. bind looks up every child by ID in a fixed order and returns a
 * holder whose fields are set once, or throws naming the first ID not found. The root is available
 * only through getRoot.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;

public final class FormCreditCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardErrorText;

  /**
   * monthInput and yearInput share the FormDropDownField type but come from separate IDs, and both
   * must be present.
   */
  @NonNull
  public final FormDropDownField monthInput;

  @NonNull
  public final FormTextField nameInput;

  @NonNull
  public final FormTextField numberInput;

  /**
   * R.id.saveCheckbox is shared with the address form binding. Each binding looks only inside its
   * own root, so they do not clash.
   */
  @NonNull
  public final CheckBox saveCheckbox;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final FormTextField securityInput;

  @NonNull
  public final FormDropDownField yearInput;

  /**
   * Private, so an instance exists only once bind has found all eight children.
   */
  private FormCreditCardBinding(@NonNull LinearLayout rootView, @NonNull TextView cardErrorText,
      @NonNull FormDropDownField monthInput, @NonNull FormTextField nameInput,
      @NonNull FormTextField numberInput, @NonNull CheckBox saveCheckbox,
      @NonNull Button scanButton, @NonNull FormTextField securityInput,
      @NonNull FormDropDownField yearInput) {
    this.rootView = rootView;
    this.cardErrorText = cardErrorText;
    this.monthInput = monthInput;
    this.nameInput = nameInput;
    this.numberInput = numberInput;
    this.saveCheckbox = saveCheckbox;
    this.scanButton = scanButton;
    this.securityInput = securityInput;
    this.yearInput = yearInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent, so no attachment and no container LayoutParams. Placing getRoot() in a hierarchy is
   * left to the caller.
   */
  @NonNull
  public static FormCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. With attachment left to the code below, the inflater
    // returns the layout root that bind requires.
    View root = inflater.inflate(R.layout.form_credit_card, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormCreditCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in field order. For example, if numberInput and yearInput are both missing, the
    // exception names numberInput, the first one reached.
    missingId: {
      id = R.id.cardErrorText;
      TextView cardErrorText = ViewBindings.findChildViewById(rootView, id);
      if (cardErrorText == null) {
        break missingId;
      }

      id = R.id.monthInput;
      FormDropDownField monthInput = ViewBindings.findChildViewById(rootView, id);
      if (monthInput == null) {
        break missingId;
      }

      id = R.id.nameInput;
      FormTextField nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.numberInput;
      FormTextField numberInput = ViewBindings.findChildViewById(rootView, id);
      if (numberInput == null) {
        break missingId;
      }

      id = R.id.saveCheckbox;
      CheckBox saveCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (saveCheckbox == null) {
        break missingId;
      }

      id = R.id.scanButton;
      // The result is cast to Button on assignment, so a non-Button view under scanButton throws
      // ClassCastException.
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.securityInput;
      FormTextField securityInput = ViewBindings.findChildViewById(rootView, id);
      if (securityInput == null) {
        break missingId;
      }

      id = R.id.yearInput;
      FormDropDownField yearInput = ViewBindings.findChildViewById(rootView, id);
      if (yearInput == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every lookup. A root of another type fails here with
      // ClassCastException.
      return new FormCreditCardBinding((LinearLayout) rootView, cardErrorText, monthInput,
          nameInput, numberInput, saveCheckbox, scanButton, securityInput, yearInput);
    }
    // Only a break reaches this line. id then holds the first missing child, which is reported by
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
