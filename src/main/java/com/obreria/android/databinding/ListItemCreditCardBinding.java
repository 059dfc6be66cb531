/*
 * Holds typed references to the five child views of the list_item_credit_card layout: the card
 * image plus the expiration, name, number and delete text views. The inflate overloads create the
 * view tree and pass it to bind. bind looks up the five views in a fixed order and, only if all
 * are present, passes them to the private constructor. Fields are final, so a binding keeps
 * pointing at the same views for its whole life.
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

public final class ListItemCreditCardBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot. bind casts it, so the layout's top element must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewCard;

  @NonNull
  public final TextView textViewCardExpiration;

  @NonNull
  public final TextView textViewCardName;

  @NonNull
  public final TextView textViewCardNumber;

  @NonNull
  public final TextView textViewDelete;

  /**
   * The constructor is private; the only way to get an instance is through bind, which has already
   * checked every argument for null.
   */
  private ListItemCreditCardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewCard, @NonNull TextView textViewCardExpiration,
      @NonNull TextView textViewCardName, @NonNull TextView textViewCardNumber,
      @NonNull TextView textViewDelete) {
    this.rootView = rootView;
    this.imageViewCard = imageViewCard;
    this.textViewCardExpiration = textViewCardExpiration;
    this.textViewCardName = textViewCardName;
    this.textViewCardNumber = textViewCardNumber;
    this.textViewDelete = textViewDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no parent-derived layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is always the item view itself. When attachToParent
    // is true, it is added by hand and parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCreditCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in declaration order and stop at the first miss. For example, if
    // textViewCardName is absent, id is left as R.id.textViewCardName, imageViewCard and
    // textViewCardExpiration are discarded, and textViewCardNumber and textViewDelete are never
    // looked up.
    missingId: {
      id = R.id.imageViewCard;
      // findChildViewById looks only below rootView, so a view with this id on the root itself
      // would not be found.
      ImageView imageViewCard = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCard == null) {
        break missingId;
      }

      id = R.id.textViewCardExpiration;
      TextView textViewCardExpiration = ViewBindings.findChildViewById(rootView, id);
      if (textViewCardExpiration == null) {
        break missingId;
      }

      id = R.id.textViewCardName;
      TextView textViewCardName = ViewBindings.findChildViewById(rootView, id);
      if (textViewCardName == null) {
        break missingId;
      }

      id = R.id.textViewCardNumber;
      TextView textViewCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewCardNumber == null) {
        break missingId;
      }

      id = R.id.textViewDelete;
      TextView textViewDelete = ViewBindings.findChildViewById(rootView, id);
      if (textViewDelete == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new ListItemCreditCardBinding((LinearLayout) rootView, imageViewCard,
          textViewCardExpiration, textViewCardName, textViewCardNumber, textViewDelete);
    }
    // Converts the id of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
