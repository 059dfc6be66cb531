/*
 * Binds the form_address layout, whose root is a LinearLayout, to eleven child views. Most of
 * these use the app's FormTextField class, and stateInput uses FormDropDownField. inflate creates
 * the tree and always delegates to bind. bind finds every child by ID in a fixed order and then
 * builds a holder whose fields are assigned once. If any lookup fails, bind throws, naming that
 * ID, so a returned binding always has all eleven fields set.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FormAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * addressInput and addressInput2 come from two separate IDs, and both are required by bind.
   */
  @NonNull
  public final FormTextField addressInput;

  @NonNull
  public final FormTextField addressInput2;

  @NonNull
  public final FormTextField cityInput;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final FormTextField firstNameInput;

  @NonNull
  public final FormTextField lastNameInput;

  @NonNull
  public final FormTextField nicknameInput;

  @NonNull
  public final FormTextField phoneInput;

  /**
   * R.id.saveCheckbox is also used by the credit card form binding. Each bind searches only its
   * own root, so the two checkboxes stay distinct.
   */
  @NonNull
  public final CheckBox saveCheckbox;

  @NonNull
  public final FormDropDownField stateInput;

  @NonNull
  public final FormTextField zipInput;

  /**
   * Private, and reached only from bind after all eleven views are found.
   */
  private FormAddressBinding(@NonNull LinearLayout rootView, @NonNull FormTextField addressInput,
      @NonNull FormTextField addressInput2, @NonNull FormTextField cityInput,
      @NonNull TextView errorText, @NonNull FormTextField firstNameInput,
      @NonNull FormTextField lastNameInput, @NonNull FormTextField nicknameInput,
      @NonNull FormTextField phoneInput, @NonNull CheckBox saveCheckbox,
      @NonNull FormDropDownField stateInput, @NonNull FormTextField zipInput) {
    this.rootView = rootView;
    this.addressInput = addressInput;
    this.addressInput2 = addressInput2;
    this.cityInput = cityInput;
    this.errorText = errorText;
    this.firstNameInput = firstNameInput;
    this.lastNameInput = lastNameInput;
    this.nicknameInput = nicknameInput;
    this.phoneInput = phoneInput;
    this.saveCheckbox = saveCheckbox;
    this.stateInput = stateInput;
    this.zipInput = zipInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root keeps no container LayoutParams and must be added to a
   * hierarchy by the caller.
   */
  @NonNull
  public static FormAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for LayoutParams only. Attaching is deferred so that the inflater
    // returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.form_address, parent, false);
    // If attachToParent is true, parent must not be null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormAddressBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    // Checks follow field order, and id is updated before each one. If firstNameInput and
    // phoneInput are both absent, firstNameInput is named, because the break happens there first.
    missingId: {
      id = R.id.addressInput;
      FormTextField addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.addressInput2;
      FormTextField addressInput2 = ViewBindings.findChildViewById(rootView, id);
      if (addressInput2 == null) {
        break missingId;
      }

      id = R.id.cityInput;
      FormTextField cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.firstNameInput;
      FormTextField firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.lastNameInput;
      FormTextField lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.nicknameInput;
      FormTextField nicknameInput = ViewBindings.findChildViewById(rootView, id);
      if (nicknameInput == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      FormTextField phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      // The same ID constant appears in the credit card form. The search is confined to this
      // root's descendants.
      id = R.id.saveCheckbox;
      CheckBox saveCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (saveCheckbox == null) {
        break missingId;
      }

      id = R.id.stateInput;
      // The lookup result is cast to FormDropDownField on assignment. Another view class under
      // stateInput throws ClassCastException rather than the missing-view exception.
      FormDropDownField stateInput = ViewBindings.findChildViewById(rootView, id);
      if (stateInput == null) {
        break missingId;
      }

      id = R.id.zipInput;
      FormTextField zipInput = ViewBindings.findChildViewById(rootView, id);
      if (zipInput == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all eleven lookups succeed. A wrong root
      // type is therefore detected last.
      return new FormAddressBinding((LinearLayout) rootView, addressInput, addressInput2, cityInput,
          errorText, firstNameInput, lastNameInput, nicknameInput, phoneInput, saveCheckbox,
          stateInput, zipInput);
    }
    // Only reachable through a break. The message uses the resource name of the first ID not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
