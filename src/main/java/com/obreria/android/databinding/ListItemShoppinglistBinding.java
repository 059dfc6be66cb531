/*
 * Holds references to the five child views of the list_item_shoppinglist layout and to its
 * LinearLayout root. Callers inflate through either inflate overload or pass an existing root to
 * bind. bind looks up the children one after another and builds the holder only when all of them
 * are present. Otherwise it throws and reports the first absent ID.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

/**
 * bind is the only way in, because the constructor is private, so each public field is non-null on
 * a holder that bind returns.
 */
public final class ListItemShoppinglistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteButton;

  /**
   * A child of type LinearLayout distinct from the root, which here has no field of its own beyond
   * getRoot.
   */
  @NonNull
  public final LinearLayout shoppingListItemList;

  @NonNull
  public final EditText shoppingListName;

  @NonNull
  public final FrameLayout shoppingListNameBorder;

  @NonNull
  public final FrameLayout shoppingListNameFrame;

  /**
   * Stores references as given; all checking is done earlier, in bind.
   */
  private ListItemShoppinglistBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteButton, @NonNull LinearLayout shoppingListItemList,
      @NonNull EditText shoppingListName, @NonNull FrameLayout shoppingListNameBorder,
      @NonNull FrameLayout shoppingListNameFrame) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.shoppingListItemList = shoppingListItemList;
    this.shoppingListName = shoppingListName;
    this.shoppingListNameBorder = shoppingListNameBorder;
    this.shoppingListNameFrame = shoppingListNameFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container layout params are applied and the view starts
   * detached.
   */
  @NonNull
  public static ListItemShoppinglistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false and then calling addView attaches the view while leaving
   * bind a view it can search; a null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static ListItemShoppinglistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_shoppinglist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemShoppinglistBinding bind(@NonNull View rootView) {
    // Assigning id before each search lets the code after the block know which lookup broke out.
    int id;
    missingId: {
      // Lookups run in this fixed order, so if both deleteButton and shoppingListName are absent,
      // only deleteButton is reported.
      id = R.id.deleteButton;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.shoppingListItemList;
      LinearLayout shoppingListItemList = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListItemList == null) {
        break missingId;
      }

      id = R.id.shoppingListName;
      EditText shoppingListName = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListName == null) {
        break missingId;
      }

      id = R.id.shoppingListNameBorder;
      FrameLayout shoppingListNameBorder = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListNameBorder == null) {
        break missingId;
      }

      id = R.id.shoppingListNameFrame;
      FrameLayout shoppingListNameFrame = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListNameFrame == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ListItemShoppinglistBinding((LinearLayout) rootView, deleteButton,
          shoppingListItemList, shoppingListName, shoppingListNameBorder, shoppingListNameFrame);
    }
    // getResourceName expands the numeric ID to its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
