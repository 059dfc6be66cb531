/*
 * Binds a LinearLayout row that shows a title, an edit control and an embedded address block. bind
 * looks up the address child first and wraps it in DisplayAddressBinding, so its inner views are
 * reached through the address field rather than directly. The two TextViews are looked up after
 * it. Any missing view stops bind with an exception that names it.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class RecyclerItemCheckoutAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the result of DisplayAddressBinding.bind on the view with ID address, not that view
   * itself.
   */
  @NonNull
  public final DisplayAddressBinding address;

  @NonNull
  public final TextView editButton;

  @NonNull
  public final TextView titleText;

  private RecyclerItemCheckoutAddressBinding(@NonNull LinearLayout rootView,
      @NonNull DisplayAddressBinding address, @NonNull TextView editButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.address = address;
    this.editButton = editButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemCheckoutAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemCheckoutAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_checkout_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemCheckoutAddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.address;
      // This is typed as a plain View because only its subtree is needed, and that subtree is
      // handed to DisplayAddressBinding.bind below.
      View address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }
      // This runs before editButton and titleText are looked up, so anything this call throws
      // comes before a missing-view error for those two.
      DisplayAddressBinding binding_address = DisplayAddressBinding.bind(address);

      id = R.id.editButton;
      TextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new RecyclerItemCheckoutAddressBinding((LinearLayout) rootView, binding_address,
          editButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
