/*
 * Binds the radio_button_address layout, whose RelativeLayout root is also exposed as address,
 * plus a RadioButton and a FrameLayout found by ID. inflate creates the views and bind resolves
 * them, throwing if either child is absent.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

// 数据绑定类：地址单选按钮
public final class RadioButtonAddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout address;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final FrameLayout textLayout;

  private RadioButtonAddressBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout address, @NonNull RadioButton radioButton,
      @NonNull FrameLayout textLayout) {
    this.rootView = rootView;
    this.address = address;
    this.radioButton = radioButton;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioButtonAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioButtonAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the layout root rather than the parent; attaching is
    // done by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.radio_button_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioButtonAddressBinding bind(@NonNull View rootView) {
    // The root itself is cast and stored as address, so address and getRoot return the same view.
    // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException first.
    RelativeLayout address = (RelativeLayout) rootView;

    int id;
    // If both children are missing, the error names radioButton, because it is checked first and
    // id still holds its ID at the break.
    missingId: {
      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.textLayout;
      FrameLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      return new RadioButtonAddressBinding((RelativeLayout) rootView, address, radioButton,
          textLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
