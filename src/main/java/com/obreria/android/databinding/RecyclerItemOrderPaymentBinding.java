/*
 * Inflates the recycler_item_order_payment layout, or wraps a view built from it, and returns an
 * object giving direct access to its LinearLayout root, an ImageView and two TextViews. Both
 * inflate overloads end in bind, which alone calls the private constructor, and only after finding
 * all three views by id. If one is absent, bind throws a NullPointerException naming the first id
 * it could not find.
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

public final class RecyclerItemOrderPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewPaymentImage;

  @NonNull
  public final TextView textViewPaymentAmount;

  @NonNull
  public final TextView textViewPaymentDetails;

  private RecyclerItemOrderPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewPaymentImage, @NonNull TextView textViewPaymentAmount,
      @NonNull TextView textViewPaymentDetails) {
    this.rootView = rootView;
    this.imageViewPaymentImage = imageViewPaymentImage;
    this.textViewPaymentAmount = textViewPaymentAmount;
    this.textViewPaymentDetails = textViewPaymentDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemOrderPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built for the root and nothing is attached; the
    // caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemOrderPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept false in the inflate call and done by addView below, so attachToParent
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.recycler_item_order_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemOrderPaymentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Checks run image, then amount, then details. If the image view is missing, the other two are
    // never looked up and only its id is reported.
    missingId: {
      id = R.id.imageViewPaymentImage;
      ImageView imageViewPaymentImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPaymentImage == null) {
        break missingId;
      }

      id = R.id.textViewPaymentAmount;
      TextView textViewPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewPaymentAmount == null) {
        break missingId;
      }

      id = R.id.textViewPaymentDetails;
      TextView textViewPaymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewPaymentDetails == null) {
        break missingId;
      }

      return new RecyclerItemOrderPaymentBinding((LinearLayout) rootView, imageViewPaymentImage,
          textViewPaymentAmount, textViewPaymentDetails);
    }
    // The int id is mapped to its package-qualified resource name, so a missing details view is
    // reported as id/textViewPaymentDetails instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
