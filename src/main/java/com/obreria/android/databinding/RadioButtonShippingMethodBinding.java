/*
 * Binds the radio_button_shipping_method layout, giving typed access to three TextViews for name,
 * detail and price, a RadioButton and a LinearLayout under a RelativeLayout root. Callers create
 * it through either inflate overload or call bind on a view that is already inflated. Both paths
 * reach bind, which resolves all five children or throws, so every public field of a returned
 * instance is non-null.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

// 数据绑定类：配送方式单选按钮
public final class RadioButtonShippingMethodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final LinearLayout textLayout;

  private RadioButtonShippingMethodBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView detailText, @NonNull TextView nameText, @NonNull TextView priceText,
      @NonNull RadioButton radioButton, @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.detailText = detailText;
    this.nameText = nameText;
    this.priceText = priceText;
    this.radioButton = radioButton;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioButtonShippingMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioButtonShippingMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the inflater returns this layout's root instead of the parent. A true
    // attachToParent then needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.radio_button_shipping_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioButtonShippingMethodBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up. If several views are missing, the message names the first one
    // in lookup order: detailText, nameText, priceText, radioButton, textLayout.
    int id;
    missingId: {
      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.textLayout;
      // textLayout is a LinearLayout here, unlike the FrameLayout with the same ID in the address
      // and credit card bindings, so each binding must be used only with its own layout.
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // The root is cast only at this point, after all lookups succeed, so a wrong root type shows
      // up only when every child is present.
      return new RadioButtonShippingMethodBinding((RelativeLayout) rootView, detailText, nameText,
          priceText, radioButton, textLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
