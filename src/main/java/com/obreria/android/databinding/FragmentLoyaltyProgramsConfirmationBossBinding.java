/*
 * Binds the eleven views of the fragment_loyalty_programs_confirmation_boss layout, whose root
 * must be a ScrollView. inflate builds that layout and passes the root to bind. bind looks up each
 * view by id in order and calls the private constructor only once all eleven are found, so a
 * binding never has a null field. The public final fields keep the binding fixed to that one tree.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentLoyaltyProgramsConfirmationBossBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView confirmationHeadline;

  @NonNull
  public final TextView confirmationText;

  @NonNull
  public final Button gotoButton;

  @NonNull
  public final CheckBox howToExpander;

  @NonNull
  public final LinearLayout howToLayout;

  /**
   * Holds a LinearLayout, not a TextView; the view with this id is cast to LinearLayout in bind,
   * so any other widget type fails there with ClassCastException.
   */
  @NonNull
  public final LinearLayout howToTextView;

  @NonNull
  public final ImageView loyaltyProgramImage;

  @NonNull
  public final CheckBox perksExpander;

  @NonNull
  public final LinearLayout perksLayout;

  /**
   * Like howToTextView, this is a LinearLayout, and the same type rule applies in bind.
   */
  @NonNull
  public final LinearLayout perksTextView;

  @NonNull
  public final LinearLayout summaryLayout;

  /**
   * Private, so only bind builds instances, and only from views it has already found.
   */
  private FragmentLoyaltyProgramsConfirmationBossBinding(@NonNull ScrollView rootView,
      @NonNull TextView confirmationHeadline, @NonNull TextView confirmationText,
      @NonNull Button gotoButton, @NonNull CheckBox howToExpander,
      @NonNull LinearLayout howToLayout, @NonNull LinearLayout howToTextView,
      @NonNull ImageView loyaltyProgramImage, @NonNull CheckBox perksExpander,
      @NonNull LinearLayout perksLayout, @NonNull LinearLayout perksTextView,
      @NonNull LinearLayout summaryLayout) {
    this.rootView = rootView;
    this.confirmationHeadline = confirmationHeadline;
    this.confirmationText = confirmationText;
    this.gotoButton = gotoButton;
    this.howToExpander = howToExpander;
    this.howToLayout = howToLayout;
    this.howToTextView = howToTextView;
    this.loyaltyProgramImage = loyaltyProgramImage;
    this.perksExpander = perksExpander;
    this.perksLayout = perksLayout;
    this.perksTextView = perksTextView;
    this.summaryLayout = summaryLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyProgramsConfirmationBossBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A detached inflate: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyProgramsConfirmationBossBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout parameters. Passing false makes the inflater return
    // the new root, which bind needs, rather than parent.
    View root = inflater.inflate(R.layout.fragment_loyalty_programs_confirmation_boss, parent,
        false);
    // addView is called on parent, so passing attachToParent as true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the root remains in parent while the
    // exception propagates.
    return bind(root);
  }

  /**
   * The eleven checks run in the written order and stop at the first null. For example, if every
   * view up to howToTextView is found but loyaltyProgramImage is not, id holds
   * R.id.loyaltyProgramImage when the block is left, and that name is reported whatever else is
   * missing after it.
   */
  @NonNull
  public static FragmentLoyaltyProgramsConfirmationBossBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.confirmationHeadline;
      TextView confirmationHeadline = ViewBindings.findChildViewById(rootView, id);
      if (confirmationHeadline == null) {
        break missingId;
      }

      id = R.id.confirmationText;
      TextView confirmationText = ViewBindings.findChildViewById(rootView, id);
      if (confirmationText == null) {
        break missingId;
      }

      id = R.id.gotoButton;
      Button gotoButton = ViewBindings.findChildViewById(rootView, id);
      if (gotoButton == null) {
        break missingId;
      }

      id = R.id.howToExpander;
      CheckBox howToExpander = ViewBindings.findChildViewById(rootView, id);
      if (howToExpander == null) {
        break missingId;
      }

      id = R.id.howToLayout;
      LinearLayout howToLayout = ViewBindings.findChildViewById(rootView, id);
      if (howToLayout == null) {
        break missingId;
      }

      id = R.id.howToTextView;
      LinearLayout howToTextView = ViewBindings.findChildViewById(rootView, id);
      if (howToTextView == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramImage;
      ImageView loyaltyProgramImage = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramImage == null) {
        break missingId;
      }

      id = R.id.perksExpander;
      CheckBox perksExpander = ViewBindings.findChildViewById(rootView, id);
      if (perksExpander == null) {
        break missingId;
      }

      id = R.id.perksLayout;
      LinearLayout perksLayout = ViewBindings.findChildViewById(rootView, id);
      if (perksLayout == null) {
        break missingId;
      }

      id = R.id.perksTextView;
      LinearLayout perksTextView = ViewBindings.findChildViewById(rootView, id);
      if (perksTextView == null) {
        break missingId;
      }

      // summaryLayout is checked last, so passing this check means all eleven lookups succeeded.
      id = R.id.summaryLayout;
      LinearLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      // The root must itself be a ScrollView; otherwise this cast throws ClassCastException after
      // all the lookups have passed.
      return new FragmentLoyaltyProgramsConfirmationBossBinding((ScrollView) rootView,
          confirmationHeadline, confirmationText, gotoButton, howToExpander, howToLayout,
          howToTextView, loyaltyProgramImage, perksExpander, perksLayout, perksTextView,
          summaryLayout);
    }
    // Turns the numeric id into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
