/*
 * Binds the list_payment_methods layout to its LinearLayout root and six children: amount, name
 * and number texts, a card image, an icon and a title. Either inflate overload passes the new root
 * to bind. bind must find all six children by id before the private constructor runs; otherwise it
 * throws a NullPointerException naming the first missing id.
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

public final class ListPaymentMethodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardAmount;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView paymentTitle;

  /**
   * Stores the views as given; bind has already checked that each one is non-null.
   */
  private ListPaymentMethodsBinding(@NonNull LinearLayout rootView, @NonNull TextView cardAmount,
      @NonNull ImageView cardImage, @NonNull TextView cardName, @NonNull TextView cardNumber,
      @NonNull ImageView imageIcon, @NonNull TextView paymentTitle) {
    this.rootView = rootView;
    this.cardAmount = cardAmount;
    this.cardImage = cardImage;
    this.cardName = cardName;
    this.cardNumber = cardNumber;
    this.imageIcon = imageIcon;
    this.paymentTitle = paymentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params, because the inflater never attaches the root. With
   * attachToParent true, the root is added through addView, so parent must be non-null.
   */
  @NonNull
  public static ListPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPaymentMethodsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    // Lookups run in field order. For example, if cardAmount and cardImage are found but cardName
    // is not, the break leaves id at R.id.cardName, and the two views already found are discarded.
    missingId: {
      id = R.id.cardAmount;
      TextView cardAmount = ViewBindings.findChildViewById(rootView, id);
      if (cardAmount == null) {
        break missingId;
      }

      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cardName;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.cardNumber;
      TextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.paymentTitle;
      TextView paymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast requires the root to be a
      // LinearLayout.
      return new ListPaymentMethodsBinding((LinearLayout) rootView, cardAmount, cardImage, cardName,
          cardNumber, imageIcon, paymentTitle);
    }
    // The resource name of the failed id goes into the exception message, so the missing layout
    // element is identified by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
