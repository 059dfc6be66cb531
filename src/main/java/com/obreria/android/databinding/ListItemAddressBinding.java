/*
 * Binds the address list item layout, with three buttons and two text views under a LinearLayout
 * root. inflate reads R.layout.list_item_address and passes the tree to bind, which looks up each
 * child in field order. The private constructor runs only after every lookup succeeds, so all five
 * public fields are non-null once an instance exists. The first absent child aborts binding with a
 * NullPointerException carrying its resource name.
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

public final class ListItemAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDefault;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonEdit;

  @NonNull
  public final TextView textViewAddress;

  @NonNull
  public final TextView textViewNickname;

  /**
   * Called only from bind, which has already checked every argument for null.
   */
  private ListItemAddressBinding(@NonNull LinearLayout rootView, @NonNull Button buttonDefault,
      @NonNull Button buttonDelete, @NonNull Button buttonEdit, @NonNull TextView textViewAddress,
      @NonNull TextView textViewNickname) {
    this.rootView = rootView;
    this.buttonDefault = buttonDefault;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.textViewAddress = textViewAddress;
    this.textViewNickname = textViewNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the root is neither given parent layout params
   * nor attached.
   */
  @NonNull
  public static ListItemAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params resolve against parent, but the view is never attached at this step, so the
    // returned view is the item root; the next step attaches it only when asked.
    View root = inflater.inflate(R.layout.list_item_address, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddressBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported below.
    int id;
    // Lookups run in field order, and a null result breaks out with id set to that lookup's ID.
    // For example, a missing buttonEdit leaves id at R.id.buttonEdit after buttonDefault and
    // buttonDelete were found.
    missingId: {
      id = R.id.buttonDefault;
      Button buttonDefault = ViewBindings.findChildViewById(rootView, id);
      if (buttonDefault == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      Button buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonEdit;
      Button buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.textViewAddress;
      TextView textViewAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddress == null) {
        break missingId;
      }

      id = R.id.textViewNickname;
      TextView textViewNickname = ViewBindings.findChildViewById(rootView, id);
      if (textViewNickname == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException even when every child exists.
      return new ListItemAddressBinding((LinearLayout) rootView, buttonDefault, buttonDelete,
          buttonEdit, textViewAddress, textViewNickname);
    }
    // Reached only via break; converts the failed ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
