/*
 * Gives typed access to the six views of the dialog_shopping_list_add layout under a LinearLayout
 * root: an item text field, a list drop-down field, two label TextViews, an add control and a
 * FrameLayout. inflate builds the tree and hands it to bind. bind finds each child by id in a
 * fixed order and either returns a binding with every field set or throws, naming the first id not
 * found.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;

public final class DialogShoppingListAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a TextView, not a Button, so the layout element only needs to be a TextView.
   */
  @NonNull
  public final TextView addButton;

  /**
   * FormTextField and FormDropDownField are the app's own view classes; the elements with these
   * ids must be those classes, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FormTextField editTextItem;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FormDropDownField listButton;

  @NonNull
  public final TextView textViewShoppingItem;

  @NonNull
  public final TextView textViewShoppingList;

  /**
   * Private, so instances come only from bind after each child has been found non-null.
   */
  private DialogShoppingListAddBinding(@NonNull LinearLayout rootView, @NonNull TextView addButton,
      @NonNull FormTextField editTextItem, @NonNull FrameLayout frameLayout,
      @NonNull FormDropDownField listButton, @NonNull TextView textViewShoppingItem,
      @NonNull TextView textViewShoppingList) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.editTextItem = editTextItem;
    this.frameLayout = frameLayout;
    this.listButton = listButton;
    this.textViewShoppingItem = textViewShoppingItem;
    this.textViewShoppingList = textViewShoppingList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShoppingListAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is called on it directly.
   */
  @NonNull
  public static DialogShoppingListAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params from parent while returning
    // the root itself; attaching happens by hand below.
    View root = inflater.inflate(R.layout.dialog_shopping_list_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShoppingListAddBinding bind(@NonNull View rootView) {
    // On the first missing view, id still holds its resource id for the error message.
    int id;
    // Any lookup that returns null breaks to the throw below, so the return is reached only when
    // all six views exist.
    missingId: {
      id = R.id.addButton;
      TextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.editTextItem;
      FormTextField editTextItem = ViewBindings.findChildViewById(rootView, id);
      if (editTextItem == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.listButton;
      FormDropDownField listButton = ViewBindings.findChildViewById(rootView, id);
      if (listButton == null) {
        break missingId;
      }

      id = R.id.textViewShoppingItem;
      TextView textViewShoppingItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewShoppingItem == null) {
        break missingId;
      }

      id = R.id.textViewShoppingList;
      TextView textViewShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (textViewShoppingList == null) {
        break missingId;
      }

      // The cast needs a LinearLayout at the top of the layout, or a ClassCastException is thrown
      // here.
      return new DialogShoppingListAddBinding((LinearLayout) rootView, addButton, editTextItem,
          frameLayout, listButton, textViewShoppingItem, textViewShoppingList);
    }
    // Example: if listButton is missing, the three lookups before it succeed, id is
    // R.id.listButton, and the message ends in package:id/listButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
