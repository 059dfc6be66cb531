/*
 * Binds the loyalty FAQ list item, a LinearLayout root with a question text view and an answer
 * text view, to typed fields. Inflation goes through bind, which checks that both text views
 * exist. It returns a binding only when both are found and otherwise throws an exception that
 * names the missing ID. Callers fill the two text views and add getRoot to their list.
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

public final class ListItemLoyaltyFaqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView faqAnswer;

  @NonNull
  public final TextView faqQuestion;

  /**
   * Reached only from bind after both lookups succeed, so neither text field is ever null.
   */
  private ListItemLoyaltyFaqBinding(@NonNull LinearLayout rootView, @NonNull TextView faqAnswer,
      @NonNull TextView faqQuestion) {
    this.rootView = rootView;
    this.faqAnswer = faqAnswer;
    this.faqQuestion = faqQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLoyaltyFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that leaves the new root without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLoyaltyFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView rather than by the inflater, but a non-null parent
    // still supplies layout params for the root. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_loyalty_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLoyaltyFaqBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The answer is looked up before the question, so if both are missing the error names
    // faqAnswer.
    missingId: {
      id = R.id.faqAnswer;
      TextView faqAnswer = ViewBindings.findChildViewById(rootView, id);
      if (faqAnswer == null) {
        break missingId;
      }

      id = R.id.faqQuestion;
      TextView faqQuestion = ViewBindings.findChildViewById(rootView, id);
      if (faqQuestion == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the bound view to be this layout's root type.
      return new ListItemLoyaltyFaqBinding((LinearLayout) rootView, faqAnswer, faqQuestion);
    }
    // id holds the failing ID here; the exception is a NullPointerException whose message ends
    // with the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
