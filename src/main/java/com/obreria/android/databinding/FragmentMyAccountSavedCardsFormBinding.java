/*
 * Binds the saved-card form layout, whose root is a ScrollView, to typed fields for two buttons,
 * two FormDropDownField pickers and two FormTextField inputs. inflate builds the tree and passes
 * it to bind. bind looks up the six child ids in order and throws with the resource name of the
 * first one that is absent. The scrollView field is not looked up at all; it is the root itself,
 * so it and getRoot refer to the same object.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;

public final class FragmentMyAccountSavedCardsFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final FormDropDownField formDropDownMonth;

  @NonNull
  public final FormDropDownField formDropDownYear;

  @NonNull
  public final FormTextField formTextCardName;

  @NonNull
  public final FormTextField formTextCardNumber;

  @NonNull
  public final Button scanButton;

  /**
   * Holds the same ScrollView as rootView. Callers can reach it either through this field or
   * through getRoot.
   */
  @NonNull
  public final ScrollView scrollView;

  private FragmentMyAccountSavedCardsFormBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonSave, @NonNull FormDropDownField formDropDownMonth,
      @NonNull FormDropDownField formDropDownYear, @NonNull FormTextField formTextCardName,
      @NonNull FormTextField formTextCardNumber, @NonNull Button scanButton,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.formDropDownMonth = formDropDownMonth;
    this.formDropDownYear = formDropDownYear;
    this.formTextCardName = formTextCardName;
    this.formTextCardNumber = formTextCardNumber;
    this.scanButton = scanButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAccountSavedCardsFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAccountSavedCardsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the root's LayoutParams and the returned view
    // is the form's root. Setting attachToParent to true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_account_saved_cards_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyAccountSavedCardsFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order (buttonSave, month, year, card name, card number,
      // scanButton). For example, if both scanButton and buttonSave are missing, only buttonSave
      // is reported.
      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.formDropDownMonth;
      // The layout elements for month and year must be FormDropDownField instances. A view of any
      // other type makes this assignment throw ClassCastException instead of the missing-view
      // error.
      FormDropDownField formDropDownMonth = ViewBindings.findChildViewById(rootView, id);
      if (formDropDownMonth == null) {
        break missingId;
      }

      id = R.id.formDropDownYear;
      FormDropDownField formDropDownYear = ViewBindings.findChildViewById(rootView, id);
      if (formDropDownYear == null) {
        break missingId;
      }

      id = R.id.formTextCardName;
      FormTextField formTextCardName = ViewBindings.findChildViewById(rootView, id);
      if (formTextCardName == null) {
        break missingId;
      }

      id = R.id.formTextCardNumber;
      FormTextField formTextCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (formTextCardNumber == null) {
        break missingId;
      }

      id = R.id.scanButton;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      // The root is taken directly by a cast rather than found by id, since the form's ScrollView
      // is the top of the tree, not one of its children.
      ScrollView scrollView = (ScrollView) rootView;

      return new FragmentMyAccountSavedCardsFormBinding((ScrollView) rootView, buttonSave,
          formDropDownMonth, formDropDownYear, formTextCardName, formTextCardNumber, scanButton,
          scrollView);
    }
    // id still holds the value from the failed lookup, so the message names exactly the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
