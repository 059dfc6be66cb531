/*
 * Binds the coupons_boss_spend_summary layout, a LinearLayout holding nine text views grouped as
 * current, previous and total figures plus a member line. Construction goes only through the
 * static inflate overloads or bind. bind resolves all nine text views by id and either returns a
 * fully populated binding or throws, so no field is ever left null. The binding sets no text
 * itself and only keeps references to the views.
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

public final class CouponsBossSpendSummaryBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is the same object that was passed to bind,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentAmount;

  @NonNull
  public final TextView currentHeadline;

  @NonNull
  public final TextView currentRewards;

  @NonNull
  public final TextView memberTextView;

  @NonNull
  public final TextView previousAmount;

  @NonNull
  public final TextView previousHeadline;

  @NonNull
  public final TextView previousRewards;

  @NonNull
  public final TextView totalAmount;

  @NonNull
  public final TextView totalHeadline;

  private CouponsBossSpendSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currentAmount, @NonNull TextView currentHeadline,
      @NonNull TextView currentRewards, @NonNull TextView memberTextView,
      @NonNull TextView previousAmount, @NonNull TextView previousHeadline,
      @NonNull TextView previousRewards, @NonNull TextView totalAmount,
      @NonNull TextView totalHeadline) {
    this.rootView = rootView;
    this.currentAmount = currentAmount;
    this.currentHeadline = currentHeadline;
    this.currentRewards = currentRewards;
    this.memberTextView = memberTextView;
    this.previousAmount = previousAmount;
    this.previousHeadline = previousHeadline;
    this.previousRewards = previousRewards;
    this.totalAmount = totalAmount;
    this.totalHeadline = totalHeadline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponsBossSpendSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller receives a detached root that can
    // be added to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponsBossSpendSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the root's layout parameters from
    // the parent, while attaching is left to the addView call. attachToParent true with a null
    // parent makes that call throw.
    View root = inflater.inflate(R.layout.coupons_boss_spend_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponsBossSpendSummaryBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in alphabetical id order and stop at the first null. For example, if
    // currentRewards is absent, currentAmount and currentHeadline are found and the break leaves
    // id equal to R.id.currentRewards. The exception names that id, and memberTextView and the
    // rest are never searched.
    missingId: {
      id = R.id.currentAmount;
      TextView currentAmount = ViewBindings.findChildViewById(rootView, id);
      if (currentAmount == null) {
        break missingId;
      }

      id = R.id.currentHeadline;
      TextView currentHeadline = ViewBindings.findChildViewById(rootView, id);
      if (currentHeadline == null) {
        break missingId;
      }

      id = R.id.currentRewards;
      TextView currentRewards = ViewBindings.findChildViewById(rootView, id);
      if (currentRewards == null) {
        break missingId;
      }

      id = R.id.memberTextView;
      TextView memberTextView = ViewBindings.findChildViewById(rootView, id);
      if (memberTextView == null) {
        break missingId;
      }

      id = R.id.previousAmount;
      TextView previousAmount = ViewBindings.findChildViewById(rootView, id);
      if (previousAmount == null) {
        break missingId;
      }

      id = R.id.previousHeadline;
      TextView previousHeadline = ViewBindings.findChildViewById(rootView, id);
      if (previousHeadline == null) {
        break missingId;
      }

      id = R.id.previousRewards;
      TextView previousRewards = ViewBindings.findChildViewById(rootView, id);
      if (previousRewards == null) {
        break missingId;
      }

      id = R.id.totalAmount;
      TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.totalHeadline;
      TextView totalHeadline = ViewBindings.findChildViewById(rootView, id);
      if (totalHeadline == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new CouponsBossSpendSummaryBinding((LinearLayout) rootView, currentAmount,
          currentHeadline, currentRewards, memberTextView, previousAmount, previousHeadline,
          previousRewards, totalAmount, totalHeadline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
