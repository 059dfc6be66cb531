/*
 * Holds typed references to the twenty views of the fragment_loyalty_programs layout, whose root
 * must be a ScrollView. Callers either inflate the layout through inflate, which hands the new
 * tree to bind, or pass an existing tree straight to bind. bind looks up each view by id in a
 * fixed order and calls the private constructor only when every lookup succeeds, so every instance
 * has all of its fields set and non-null. The fields are final, so a binding stays tied to the
 * tree it was built from, and a new tree needs a fresh inflate or bind.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentLoyaltyProgramsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ScrollView rather than a
   * plain View.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The public final fields below are read directly by callers; each holds the view in this tree
   * whose id has the same name as the field, as bind looks them up.
   */
  @NonNull
  public final TextView businessTextView;

  @NonNull
  public final TextView everybodyTextView;

  /**
   * The seven LinearLayout fields are found by id just like the text views; only their declared
   * type differs.
   */
  @NonNull
  public final LinearLayout linearLayout4H;

  @NonNull
  public final LinearLayout linearLayoutBoss;

  @NonNull
  public final LinearLayout linearLayoutGirlScouts;

  @NonNull
  public final LinearLayout linearLayoutHealthcare;

  @NonNull
  public final LinearLayout linearLayoutMilitary;

  @NonNull
  public final LinearLayout linearLayoutSmiles;

  @NonNull
  public final LinearLayout linearLayoutTeacher;

  @NonNull
  public final TextView loyaltyProgram4HText;

  @NonNull
  public final TextView loyaltyProgramBossText;

  @NonNull
  public final TextView loyaltyProgramCopy;

  @NonNull
  public final TextView loyaltyProgramCopy2;

  @NonNull
  public final TextView loyaltyProgramGirlScoutsText;

  @NonNull
  public final TextView loyaltyProgramHeadline;

  @NonNull
  public final TextView loyaltyProgramHealthcareText;

  @NonNull
  public final TextView loyaltyProgramMilitaryText;

  @NonNull
  public final TextView loyaltyProgramSmilesText;

  @NonNull
  public final TextView loyaltyProgramTeacherText;

  @NonNull
  public final TextView rewardTextView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself only stores them.
   */
  private FragmentLoyaltyProgramsBinding(@NonNull ScrollView rootView,
      @NonNull TextView businessTextView, @NonNull TextView everybodyTextView,
      @NonNull LinearLayout linearLayout4H, @NonNull LinearLayout linearLayoutBoss,
      @NonNull LinearLayout linearLayoutGirlScouts, @NonNull LinearLayout linearLayoutHealthcare,
      @NonNull LinearLayout linearLayoutMilitary, @NonNull LinearLayout linearLayoutSmiles,
      @NonNull LinearLayout linearLayoutTeacher, @NonNull TextView loyaltyProgram4HText,
      @NonNull TextView loyaltyProgramBossText, @NonNull TextView loyaltyProgramCopy,
      @NonNull TextView loyaltyProgramCopy2, @NonNull TextView loyaltyProgramGirlScoutsText,
      @NonNull TextView loyaltyProgramHeadline, @NonNull TextView loyaltyProgramHealthcareText,
      @NonNull TextView loyaltyProgramMilitaryText, @NonNull TextView loyaltyProgramSmilesText,
      @NonNull TextView loyaltyProgramTeacherText, @NonNull TextView rewardTextView) {
    this.rootView = rootView;
    this.businessTextView = businessTextView;
    this.everybodyTextView = everybodyTextView;
    this.linearLayout4H = linearLayout4H;
    this.linearLayoutBoss = linearLayoutBoss;
    this.linearLayoutGirlScouts = linearLayoutGirlScouts;
    this.linearLayoutHealthcare = linearLayoutHealthcare;
    this.linearLayoutMilitary = linearLayoutMilitary;
    this.linearLayoutSmiles = linearLayoutSmiles;
    this.linearLayoutTeacher = linearLayoutTeacher;
    this.loyaltyProgram4HText = loyaltyProgram4HText;
    this.loyaltyProgramBossText = loyaltyProgramBossText;
    this.loyaltyProgramCopy = loyaltyProgramCopy;
    this.loyaltyProgramCopy2 = loyaltyProgramCopy2;
    this.loyaltyProgramGirlScoutsText = loyaltyProgramGirlScoutsText;
    this.loyaltyProgramHeadline = loyaltyProgramHeadline;
    this.loyaltyProgramHealthcareText = loyaltyProgramHealthcareText;
    this.loyaltyProgramMilitaryText = loyaltyProgramMilitaryText;
    this.loyaltyProgramSmilesText = loyaltyProgramSmilesText;
    this.loyaltyProgramTeacherText = loyaltyProgramTeacherText;
    this.rewardTextView = rewardTextView;
  }

  /**
   * Returns the ScrollView that bind received, the top of the bound tree; the narrower return type
   * spares callers a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container until it is added to one.
   */
  @NonNull
  public static FragmentLoyaltyProgramsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyProgramsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root, while false makes it
    // return the inflated root itself rather than parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_loyalty_programs, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception propagates while the root
    // already sits in parent.
    return bind(root);
  }

  /**
   * Lookups run in the order written below, and the first missing one stops the search. For
   * example, if businessTextView is found but everybodyTextView is not, id still holds
   * R.id.everybodyTextView when the block is left, and that name is reported even if later views
   * are missing too. A found view of the wrong widget type fails at its assignment with
   * ClassCastException, because findChildViewById returns whatever type the variable asks for.
   */
  @NonNull
  public static FragmentLoyaltyProgramsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block and is reported by its resource name.
    int id;
    // id is assigned before each lookup, so after a break it names exactly the view that was not
    // found; on the normal path the block is left only through the return.
    missingId: {
      id = R.id.businessTextView;
      // findChildViewById searches the tree under rootView and yields null when no view there
      // carries the id.
      TextView businessTextView = ViewBindings.findChildViewById(rootView, id);
      if (businessTextView == null) {
        break missingId;
      }

      id = R.id.everybodyTextView;
      TextView everybodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (everybodyTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout4H;
      LinearLayout linearLayout4H = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4H == null) {
        break missingId;
      }

      id = R.id.linearLayoutBoss;
      LinearLayout linearLayoutBoss = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBoss == null) {
        break missingId;
      }

      id = R.id.linearLayoutGirlScouts;
      LinearLayout linearLayoutGirlScouts = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutGirlScouts == null) {
        break missingId;
      }

      id = R.id.linearLayoutHealthcare;
      LinearLayout linearLayoutHealthcare = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutHealthcare == null) {
        break missingId;
      }

      id = R.id.linearLayoutMilitary;
      LinearLayout linearLayoutMilitary = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMilitary == null) {
        break missingId;
      }

      id = R.id.linearLayoutSmiles;
      LinearLayout linearLayoutSmiles = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSmiles == null) {
        break missingId;
      }

      id = R.id.linearLayoutTeacher;
      LinearLayout linearLayoutTeacher = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTeacher == null) {
        break missingId;
      }

      id = R.id.loyaltyProgram4HText;
      TextView loyaltyProgram4HText = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgram4HText == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramBossText;
      TextView loyaltyProgramBossText = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramBossText == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramCopy;
      TextView loyaltyProgramCopy = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramCopy == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramCopy2;
      TextView loyaltyProgramCopy2 = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramCopy2 == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramGirlScoutsText;
      TextView loyaltyProgramGirlScoutsText = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramGirlScoutsText == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramHeadline;
      TextView loyaltyProgramHeadline = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramHeadline == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramHealthcareText;
      TextView loyaltyProgramHealthcareText = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramHealthcareText == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramMilitaryText;
      TextView loyaltyProgramMilitaryText = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramMilitaryText == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramSmilesText;
      TextView loyaltyProgramSmilesText = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramSmilesText == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramTeacherText;
      TextView loyaltyProgramTeacherText = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramTeacherText == null) {
        break missingId;
      }

      // This is the last lookup; if only rewardTextView is missing, all nineteen earlier views
      // were found and this id is the one reported.
      id = R.id.rewardTextView;
      TextView rewardTextView = ViewBindings.findChildViewById(rootView, id);
      if (rewardTextView == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The cast requires the root itself to be a
      // ScrollView; otherwise ClassCastException is thrown here rather than a missing-view error.
      return new FragmentLoyaltyProgramsBinding((ScrollView) rootView, businessTextView,
          everybodyTextView, linearLayout4H, linearLayoutBoss, linearLayoutGirlScouts,
          linearLayoutHealthcare, linearLayoutMilitary, linearLayoutSmiles, linearLayoutTeacher,
          loyaltyProgram4HText, loyaltyProgramBossText, loyaltyProgramCopy, loyaltyProgramCopy2,
          loyaltyProgramGirlScoutsText, loyaltyProgramHeadline, loyaltyProgramHealthcareText,
          loyaltyProgramMilitaryText, loyaltyProgramSmilesText, loyaltyProgramTeacherText,
          rewardTextView);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message shows
    // a readable name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException reports the missing view and no binding is returned, so callers
    // never receive a partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
