/*
 * Binds the fragment_locator_search layout to typed fields: a search button, a search bar, nine
 * CheckBoxes, nine plain divider Views, a LinearLayout and a TextView link. inflate builds the
 * tree from that layout and hands its root to bind. bind looks up all 22 child views in a fixed
 * order and stops at the first one missing, throwing a NullPointerException that names its id.
 * Callers therefore either get a binding with every field set, or an exception.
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
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.GenericSearchBar;

public final class FragmentLocatorSearchBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to LinearLayout, so a root of any other
   * class fails with ClassCastException after every lookup has passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancyButton buttonSearch;

  @NonNull
  public final CheckBox checkBoxClasses;

  @NonNull
  public final CheckBox checkBoxCustomFraming;

  @NonNull
  public final CheckBox checkBoxCustomShop;

  @NonNull
  public final CheckBox checkBoxFindStoresWIthExpander;

  @NonNull
  public final CheckBox checkBoxMachineRentals;

  @NonNull
  public final CheckBox checkBoxPetFriendly;

  @NonNull
  public final CheckBox checkBoxProjectLinus;

  @NonNull
  public final CheckBox checkBoxSewingStudio;

  @NonNull
  public final CheckBox checkBoxViking;

  /**
   * The dividers are held as plain View, so the lookup accepts any view class under these ids. The
   * other fields force the layout element to have the declared type.
   */
  @NonNull
  public final View divider0;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  @NonNull
  public final View divider8;

  @NonNull
  public final LinearLayout linearLayoutFindStoresWithList;

  @NonNull
  public final GenericSearchBar searchBar;

  @NonNull
  public final TextView settingsLink;

  /**
   * The constructor is private, so instances come only from bind, which passes a non-null view for
   * every argument.
   */
  private FragmentLocatorSearchBinding(@NonNull LinearLayout rootView,
      @NonNull FancyButton buttonSearch, @NonNull CheckBox checkBoxClasses,
      @NonNull CheckBox checkBoxCustomFraming, @NonNull CheckBox checkBoxCustomShop,
      @NonNull CheckBox checkBoxFindStoresWIthExpander, @NonNull CheckBox checkBoxMachineRentals,
      @NonNull CheckBox checkBoxPetFriendly, @NonNull CheckBox checkBoxProjectLinus,
      @NonNull CheckBox checkBoxSewingStudio, @NonNull CheckBox checkBoxViking,
      @NonNull View divider0, @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4, @NonNull View divider5, @NonNull View divider6, @NonNull View divider7,
      @NonNull View divider8, @NonNull LinearLayout linearLayoutFindStoresWithList,
      @NonNull GenericSearchBar searchBar, @NonNull TextView settingsLink) {
    this.rootView = rootView;
    this.buttonSearch = buttonSearch;
    this.checkBoxClasses = checkBoxClasses;
    this.checkBoxCustomFraming = checkBoxCustomFraming;
    this.checkBoxCustomShop = checkBoxCustomShop;
    this.checkBoxFindStoresWIthExpander = checkBoxFindStoresWIthExpander;
    this.checkBoxMachineRentals = checkBoxMachineRentals;
    this.checkBoxPetFriendly = checkBoxPetFriendly;
    this.checkBoxProjectLinus = checkBoxProjectLinus;
    this.checkBoxSewingStudio = checkBoxSewingStudio;
    this.checkBoxViking = checkBoxViking;
    this.divider0 = divider0;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.linearLayoutFindStoresWithList = linearLayoutFindStoresWithList;
    this.searchBar = searchBar;
    this.settingsLink = settingsLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocatorSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocatorSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the root here. The explicit addView below does the
    // attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_locator_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocatorSearchBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // The 22 lookups run in declaration order, and each writes id before searching, so a break
    // leaves id naming the first view not found. For example, if divider3 is missing, the button,
    // the nine CheckBoxes and divider0 to divider2 are found (13 lookups). id is then
    // R.id.divider3, and the remaining eight lookups, divider4 to settingsLink, never run.
    missingId: {
      id = R.id.buttonSearch;
      // The found view is cast to the declared type at this assignment, so a layout element of a
      // different class under this id throws ClassCastException instead of the missing-view error.
      FancyButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.checkBoxClasses;
      CheckBox checkBoxClasses = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxClasses == null) {
        break missingId;
      }

      id = R.id.checkBoxCustomFraming;
      CheckBox checkBoxCustomFraming = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxCustomFraming == null) {
        break missingId;
      }

      id = R.id.checkBoxCustomShop;
      CheckBox checkBoxCustomShop = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxCustomShop == null) {
        break missingId;
      }

      id = R.id.checkBoxFindStoresWIthExpander;
      CheckBox checkBoxFindStoresWIthExpander = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxFindStoresWIthExpander == null) {
        break missingId;
      }

      id = R.id.checkBoxMachineRentals;
      CheckBox checkBoxMachineRentals = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxMachineRentals == null) {
        break missingId;
      }

      id = R.id.checkBoxPetFriendly;
      CheckBox checkBoxPetFriendly = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxPetFriendly == null) {
        break missingId;
      }

      id = R.id.checkBoxProjectLinus;
      CheckBox checkBoxProjectLinus = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxProjectLinus == null) {
        break missingId;
      }

      id = R.id.checkBoxSewingStudio;
      CheckBox checkBoxSewingStudio = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSewingStudio == null) {
        break missingId;
      }

      id = R.id.checkBoxViking;
      CheckBox checkBoxViking = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxViking == null) {
        break missingId;
      }

      // A View target makes this cast always succeed, so only absence can stop binding at a
      // divider.
      id = R.id.divider0;
      View divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.divider8;
      View divider8 = ViewBindings.findChildViewById(rootView, id);
      if (divider8 == null) {
        break missingId;
      }

      id = R.id.linearLayoutFindStoresWithList;
      LinearLayout linearLayoutFindStoresWithList = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFindStoresWithList == null) {
        break missingId;
      }

      id = R.id.searchBar;
      GenericSearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.settingsLink;
      TextView settingsLink = ViewBindings.findChildViewById(rootView, id);
      if (settingsLink == null) {
        break missingId;
      }

      // Reached only when all 22 lookups return non-null views.
      return new FragmentLocatorSearchBinding((LinearLayout) rootView, buttonSearch, checkBoxClasses,
          checkBoxCustomFraming, checkBoxCustomShop, checkBoxFindStoresWIthExpander,
          checkBoxMachineRentals, checkBoxPetFriendly, checkBoxProjectLinus, checkBoxSewingStudio,
          checkBoxViking, divider0, divider1, divider2, divider3, divider4, divider5, divider6,
          divider7, divider8, linearLayoutFindStoresWithList, searchBar, settingsLink);
    }
    // The name comes from the id value still held when the block was left, formatted as
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
