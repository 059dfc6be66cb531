/*
 * Binds the display_paypal_payment_order_summary layout: a LinearLayout root with a
 * billingDetailsContent container, two TextViews and the imv_paypal ImageView. Both inflate
 * overloads inflate the layout detached and hand the root to bind, the one way to reach the
 * private constructor. bind resolves the four children in order and throws naming the first that
 * is absent. Every returned binding therefore holds four non-null child references.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class DisplayPaypalPaymentOrderSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout billingDetailsContent;

  @NonNull
  public final TextView customerNameText;

  @NonNull
  public final ImageView imvPaypal;

  @NonNull
  public final TextView tvAmount;

  private DisplayPaypalPaymentOrderSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout billingDetailsContent, @NonNull TextView customerNameText,
      @NonNull ImageView imvPaypal, @NonNull TextView tvAmount) {
    this.rootView = rootView;
    this.billingDetailsContent = billingDetailsContent;
    this.customerNameText = customerNameText;
    this.imvPaypal = imvPaypal;
    this.tvAmount = tvAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayPaypalPaymentOrderSummaryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayPaypalPaymentOrderSummaryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.display_paypal_payment_order_summary, parent, false);
    // Attachment happens here because the inflater was told not to attach; attachToParent true
    // with a null parent fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayPaypalPaymentOrderSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.billingDetailsContent;
      LinearLayout billingDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (billingDetailsContent == null) {
        break missingId;
      }

      id = R.id.customerNameText;
      TextView customerNameText = ViewBindings.findChildViewById(rootView, id);
      if (customerNameText == null) {
        break missingId;
      }

      id = R.id.imv_paypal;
      // The result is cast to ImageView on assignment, so a view with this id of an unrelated type
      // throws ClassCastException instead of breaking out.
      ImageView imvPaypal = ViewBindings.findChildViewById(rootView, id);
      if (imvPaypal == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      return new DisplayPaypalPaymentOrderSummaryBinding((LinearLayout) rootView,
          billingDetailsContent, customerNameText, imvPaypal, tvAmount);
    }
    // With customerNameText missing, for example, id holds R.id.customerNameText at this point,
    // and imv_paypal and tv_amount were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
