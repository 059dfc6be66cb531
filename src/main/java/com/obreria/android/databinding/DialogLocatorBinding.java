/*
 * Binds the dialog_locator layout, a RelativeLayout root whose six required descendants include a
 * GenericSearchBar from the app's custom package alongside framework buttons, layouts and text
 * views. inflate creates the tree, optionally attaches it, then calls bind. bind finds each id in
 * a fixed order and either returns a fully populated binding or throws, naming the first id it
 * missed. Every field is final and assigned once.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.GenericSearchBar;

public final class DialogLocatorBinding implements ViewBinding {
  /**
   * Returned by getRoot; stored only after bind has cast the root to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imageButtonClose;

  @NonNull
  public final LinearLayout linearLayoutLocatorResults;

  @NonNull
  public final TextView locationErrorTextView;

  /**
   * Typed as the custom GenericSearchBar, so the view with id searchBar must be that class or a
   * subclass; otherwise the generic lookup's assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final GenericSearchBar searchBar;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final LinearLayout topMenuContainer;

  private DialogLocatorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imageButtonClose, @NonNull LinearLayout linearLayoutLocatorResults,
      @NonNull TextView locationErrorTextView, @NonNull GenericSearchBar searchBar,
      @NonNull TextView textViewTitle, @NonNull LinearLayout topMenuContainer) {
    this.rootView = rootView;
    this.imageButtonClose = imageButtonClose;
    this.linearLayoutLocatorResults = linearLayoutLocatorResults;
    this.locationErrorTextView = locationErrorTextView;
    this.searchBar = searchBar;
    this.textViewTitle = textViewTitle;
    this.topMenuContainer = topMenuContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attachment is a separate step, so bind sees the tree
    // after it has been added.
    View root = inflater.inflate(R.layout.dialog_locator, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocatorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so at a break it still identifies the failed view. For
    // example, a missing searchBar leaves id at R.id.searchBar even though the three earlier
    // lookups succeeded.
    missingId: {
      id = R.id.imageButtonClose;
      ImageButton imageButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonClose == null) {
        break missingId;
      }

      id = R.id.linearLayoutLocatorResults;
      LinearLayout linearLayoutLocatorResults = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLocatorResults == null) {
        break missingId;
      }

      id = R.id.locationErrorTextView;
      TextView locationErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationErrorTextView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      GenericSearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.topMenuContainer;
      LinearLayout topMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (topMenuContainer == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the RelativeLayout cast is the last check on
      // the tree.
      return new DialogLocatorBinding((RelativeLayout) rootView, imageButtonClose,
          linearLayoutLocatorResults, locationErrorTextView, searchBar, textViewTitle,
          topMenuContainer);
    }
    // Resolves the id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
