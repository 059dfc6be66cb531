/*
 * Binds the five child views of the list_item_gift_card_applied layout to typed final fields.
 * Either inflate overload builds the view tree and hands its root to bind. bind looks the children
 * up by id in a fixed order and builds the binding only once all five are found; the first id that
 * cannot be found ends the search with a NullPointerException naming it.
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

public final class ListItemGiftCardAppliedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appliedTextView;

  @NonNull
  public final View giftCardDivider;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final TextView remainingTextView;

  @NonNull
  public final TextView textViewDelete;

  private ListItemGiftCardAppliedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appliedTextView, @NonNull View giftCardDivider,
      @NonNull TextView numberTextView, @NonNull TextView remainingTextView,
      @NonNull TextView textViewDelete) {
    this.rootView = rootView;
    this.appliedTextView = appliedTextView;
    this.giftCardDivider = giftCardDivider;
    this.numberTextView = numberTextView;
    this.remainingTextView = remainingTextView;
    this.textViewDelete = textViewDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGiftCardAppliedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root gets
    // none from its XML layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGiftCardAppliedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The addView below does that, so bind always receives the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.list_item_gift_card_applied, parent, false);
    // parent must be non-null when attachToParent is true. The root is added before bind runs, so
    // if bind throws, the root stays in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGiftCardAppliedBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first id not found.
    // For example, a null numberTextView leaves id equal to R.id.numberTextView.
    missingId: {
      id = R.id.appliedTextView;
      TextView appliedTextView = ViewBindings.findChildViewById(rootView, id);
      if (appliedTextView == null) {
        break missingId;
      }

      id = R.id.giftCardDivider;
      View giftCardDivider = ViewBindings.findChildViewById(rootView, id);
      if (giftCardDivider == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.remainingTextView;
      TextView remainingTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainingTextView == null) {
        break missingId;
      }

      id = R.id.textViewDelete;
      TextView textViewDelete = ViewBindings.findChildViewById(rootView, id);
      if (textViewDelete == null) {
        break missingId;
      }

      return new ListItemGiftCardAppliedBinding((LinearLayout) rootView, appliedTextView,
          giftCardDivider, numberTextView, remainingTextView, textViewDelete);
    }
    // getResourceName gives a name of the form package:id/entry, which is appended to the fixed
    // message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
