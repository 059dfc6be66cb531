/*
 * Maps the display_address layout, a LinearLayout root with six TextView children, onto public
 * final fields so callers reach each text view without repeated lookups. inflate loads the layout
 * and passes its root to bind. bind can also wrap a root obtained some other way, such as one
 * already present in a larger view tree. The private constructor is reached only after all six
 * lookups succeed.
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

public final class DisplayAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressNameText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView addressText2;

  @NonNull
  public final TextView cityStateZipText;

  @NonNull
  public final TextView customerNameText;

  @NonNull
  public final TextView phoneText;

  private DisplayAddressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressNameText, @NonNull TextView addressText,
      @NonNull TextView addressText2, @NonNull TextView cityStateZipText,
      @NonNull TextView customerNameText, @NonNull TextView phoneText) {
    this.rootView = rootView;
    this.addressNameText = addressNameText;
    this.addressText = addressText;
    this.addressText2 = addressText2;
    this.cityStateZipText = cityStateZipText;
    this.customerNameText = customerNameText;
    this.phoneText = phoneText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent and no
    // layout parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.display_address, parent, false);
    // The root was inflated detached, so it is attached only here; passing true with a null parent
    // throws at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The labeled block acts as a single exit for every failed lookup. A break skips the
    // constructor call and falls through to the error path below, with id set to the id of the
    // failing lookup.
    missingId: {
      id = R.id.addressNameText;
      TextView addressNameText = ViewBindings.findChildViewById(rootView, id);
      if (addressNameText == null) {
        break missingId;
      }

      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.addressText2;
      TextView addressText2 = ViewBindings.findChildViewById(rootView, id);
      if (addressText2 == null) {
        break missingId;
      }

      id = R.id.cityStateZipText;
      TextView cityStateZipText = ViewBindings.findChildViewById(rootView, id);
      if (cityStateZipText == null) {
        break missingId;
      }

      id = R.id.customerNameText;
      TextView customerNameText = ViewBindings.findChildViewById(rootView, id);
      if (customerNameText == null) {
        break missingId;
      }

      id = R.id.phoneText;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if bind is handed a root of another
      // type, even when all six children were found.
      return new DisplayAddressBinding((LinearLayout) rootView, addressNameText, addressText,
          addressText2, cityStateZipText, customerNameText, phoneText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
