/*
 * Binds the display_klarna_payment_order_summary layout: a LinearLayout root with a
 * billingDetailsContent container and three TextViews. inflate passes the detached root to bind.
 * bind resolves the four children by id in order and either builds the binding through the private
 * constructor or throws for the first missing one.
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

public final class DisplayKlarnaPaymentOrderSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout billingDetailsContent;

  @NonNull
  public final TextView customerNameText;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvKlarna;

  private DisplayKlarnaPaymentOrderSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout billingDetailsContent, @NonNull TextView customerNameText,
      @NonNull TextView tvAmount, @NonNull TextView tvKlarna) {
    this.rootView = rootView;
    this.billingDetailsContent = billingDetailsContent;
    this.customerNameText = customerNameText;
    this.tvAmount = tvAmount;
    this.tvKlarna = tvKlarna;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayKlarnaPaymentOrderSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument overload has no parent, so the inflated root gets no parent layout
    // parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayKlarnaPaymentOrderSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView below means both attach modes bind the same
    // layout root.
    View root = inflater.inflate(R.layout.display_klarna_payment_order_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayKlarnaPaymentOrderSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each id is set before its lookup so that a break leaves it pointing at the missing view.
    // With only tv_klarna absent, the first three lookups succeed and the error names tv_klarna.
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

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_klarna;
      TextView tvKlarna = ViewBindings.findChildViewById(rootView, id);
      if (tvKlarna == null) {
        break missingId;
      }

      // All four children are non-null at this point; the root cast still throws
      // ClassCastException if rootView is not a LinearLayout.
      return new DisplayKlarnaPaymentOrderSummaryBinding((LinearLayout) rootView,
          billingDetailsContent, customerNameText, tvAmount, tvKlarna);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
