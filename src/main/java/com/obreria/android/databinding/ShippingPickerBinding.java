/*
 * Binds the shipping_picker layout to ten required views: two RadioButtons and eight TextViews.
 * inflate puts the layout's views into a caller-supplied parent and then binds that parent, so the
 * binding's root is the parent itself rather than a view created from the layout. bind resolves
 * each id in turn below the given root and constructs the binding only when all ten are found.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class ShippingPickerBinding implements ViewBinding {
  /**
   * Typed View and never cast, so it holds whatever view bind was given, which is the parent in
   * the inflate case.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RadioButton radioButtonHome;

  @NonNull
  public final RadioButton radioButtonStore;

  @NonNull
  public final TextView textViewChangeStore;

  @NonNull
  public final TextView textViewEmailMe;

  @NonNull
  public final TextView textViewHome;

  @NonNull
  public final TextView textViewHomeMessage;

  @NonNull
  public final TextView textViewSelectStyleColor;

  @NonNull
  public final TextView textViewShippingMin;

  @NonNull
  public final TextView textViewStore;

  @NonNull
  public final TextView textViewStoreMessage;

  private ShippingPickerBinding(@NonNull View rootView, @NonNull RadioButton radioButtonHome,
      @NonNull RadioButton radioButtonStore, @NonNull TextView textViewChangeStore,
      @NonNull TextView textViewEmailMe, @NonNull TextView textViewHome,
      @NonNull TextView textViewHomeMessage, @NonNull TextView textViewSelectStyleColor,
      @NonNull TextView textViewShippingMin, @NonNull TextView textViewStore,
      @NonNull TextView textViewStoreMessage) {
    this.rootView = rootView;
    this.radioButtonHome = radioButtonHome;
    this.radioButtonStore = radioButtonStore;
    this.textViewChangeStore = textViewChangeStore;
    this.textViewEmailMe = textViewEmailMe;
    this.textViewHome = textViewHome;
    this.textViewHomeMessage = textViewHomeMessage;
    this.textViewSelectStyleColor = textViewSelectStyleColor;
    this.textViewShippingMin = textViewShippingMin;
    this.textViewStore = textViewStore;
    this.textViewStoreMessage = textViewStoreMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No overload without a parent exists, since the views must be added to one for there to be a
   * root to bind.
   */
  @NonNull
  public static ShippingPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this check makes a null parent fail immediately with
    // the message parent rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent; its return value is ignored
    // because the parent, not the inflated view, is what gets bound.
    inflater.inflate(R.layout.shipping_picker, parent);
    // Lookups search parent's children in order, so views already in parent with the same ids, for
    // example from an earlier inflate into it, can be found before the ones just added.
    return bind(parent);
  }

  @NonNull
  public static ShippingPickerBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.radioButtonHome;
      // The lookup result is cast to RadioButton here, so a view with this id of another class
      // throws ClassCastException instead of the missing-view error.
      RadioButton radioButtonHome = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonHome == null) {
        break missingId;
      }

      id = R.id.radioButtonStore;
      RadioButton radioButtonStore = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonStore == null) {
        break missingId;
      }

      id = R.id.textViewChangeStore;
      TextView textViewChangeStore = ViewBindings.findChildViewById(rootView, id);
      if (textViewChangeStore == null) {
        break missingId;
      }

      id = R.id.textViewEmailMe;
      TextView textViewEmailMe = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmailMe == null) {
        break missingId;
      }

      id = R.id.textViewHome;
      TextView textViewHome = ViewBindings.findChildViewById(rootView, id);
      if (textViewHome == null) {
        break missingId;
      }

      id = R.id.textViewHomeMessage;
      TextView textViewHomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewHomeMessage == null) {
        break missingId;
      }

      id = R.id.textViewSelectStyleColor;
      TextView textViewSelectStyleColor = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectStyleColor == null) {
        break missingId;
      }

      id = R.id.textViewShippingMin;
      TextView textViewShippingMin = ViewBindings.findChildViewById(rootView, id);
      if (textViewShippingMin == null) {
        break missingId;
      }

      id = R.id.textViewStore;
      TextView textViewStore = ViewBindings.findChildViewById(rootView, id);
      if (textViewStore == null) {
        break missingId;
      }

      id = R.id.textViewStoreMessage;
      TextView textViewStoreMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreMessage == null) {
        break missingId;
      }

      // rootView is passed through unchanged, so getRoot returns exactly the view handed to bind.
      return new ShippingPickerBinding(rootView, radioButtonHome, radioButtonStore,
          textViewChangeStore, textViewEmailMe, textViewHome, textViewHomeMessage,
          textViewSelectStyleColor, textViewShippingMin, textViewStore, textViewStoreMessage);
    }
    // Example: a layout lacking textViewEmailMe gets past the three earlier lookups and reports
    // that id, and the six later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
