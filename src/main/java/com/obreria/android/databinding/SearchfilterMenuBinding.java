/*
 * Binds the search filter menu layout, with a LinearLayout root and nine required children,
 * including a SwitchCompat and the app's custom MenuItemLayout. Both inflate overloads reach bind.
 * bind looks the children up in field order and returns the binding only when all are found.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.MenuItemLayout;

/**
 * Fields are final and assigned only by the private constructor, which only bind calls after every
 * lookup has succeeded.
 */
public final class SearchfilterMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chooseStoreMain;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final RelativeLayout containerSearchStore;

  @NonNull
  public final LinearLayout filterLayout;

  /**
   * The field is camel-cased, but its lookup uses R.id.select_store, so renaming that id in the
   * layout means changing bind as well.
   */
  @NonNull
  public final TextView selectStore;

  /**
   * Declared as the app's MenuItemLayout; the layout must use that class under this id or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MenuItemLayout sortMenuItem;

  /**
   * Uses the AppCompat SwitchCompat, so the layout must declare that class and not the platform
   * Switch for the cast to succeed.
   */
  @NonNull
  public final SwitchCompat switchLocation;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textViewFilters;

  private SearchfilterMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chooseStoreMain, @NonNull TextView clearButton,
      @NonNull RelativeLayout containerSearchStore, @NonNull LinearLayout filterLayout,
      @NonNull TextView selectStore, @NonNull MenuItemLayout sortMenuItem,
      @NonNull SwitchCompat switchLocation, @NonNull TextView textView5,
      @NonNull TextView textViewFilters) {
    this.rootView = rootView;
    this.chooseStoreMain = chooseStoreMain;
    this.clearButton = clearButton;
    this.containerSearchStore = containerSearchStore;
    this.filterLayout = filterLayout;
    this.selectStore = selectStore;
    this.sortMenuItem = sortMenuItem;
    this.switchLocation = switchLocation;
    this.textView5 = textView5;
    this.textViewFilters = textViewFilters;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchfilterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchfilterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the returned view is this layout's root and
    // not parent.
    View root = inflater.inflate(R.layout.searchfilter_menu, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent with true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchfilterMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the missing view.
    int id;
    // A break from any check jumps past the return with id holding the missing view's id, e.g. a
    // layout lacking filterLayout and textView5 reports filterLayout, since it is checked first.
    missingId: {
      id = R.id.chooseStoreMain;
      TextView chooseStoreMain = ViewBindings.findChildViewById(rootView, id);
      if (chooseStoreMain == null) {
        break missingId;
      }

      id = R.id.clearButton;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.containerSearchStore;
      RelativeLayout containerSearchStore = ViewBindings.findChildViewById(rootView, id);
      if (containerSearchStore == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      // This is the one lookup whose id name differs from its field name.
      id = R.id.select_store;
      TextView selectStore = ViewBindings.findChildViewById(rootView, id);
      if (selectStore == null) {
        break missingId;
      }

      id = R.id.sortMenuItem;
      MenuItemLayout sortMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (sortMenuItem == null) {
        break missingId;
      }

      id = R.id.switchLocation;
      SwitchCompat switchLocation = ViewBindings.findChildViewById(rootView, id);
      if (switchLocation == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textViewFilters;
      TextView textViewFilters = ViewBindings.findChildViewById(rootView, id);
      if (textViewFilters == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after all nine lookups succeed; a root of another
      // type throws ClassCastException.
      return new SearchfilterMenuBinding((LinearLayout) rootView, chooseStoreMain, clearButton,
          containerSearchStore, filterLayout, selectStore, sortMenuItem, switchLocation, textView5,
          textViewFilters);
    }
    // Reached only through a break; getResourceName gives the id's package:type/entry name so the
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
