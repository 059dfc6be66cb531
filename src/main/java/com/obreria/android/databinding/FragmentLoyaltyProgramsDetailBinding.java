/*
 * Binds the thirteen views of the fragment_loyalty_programs_detail layout, rooted at a ScrollView:
 * three CheckBox views, five LinearLayout views, two Buttons, two TextViews and one ImageView.
 * inflate creates the layout and hands its root to bind. bind finds each view by id and constructs
 * the binding only when none is missing, so every public field is non-null. The fields are final,
 * so one binding serves one inflated tree.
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

public final class FragmentLoyaltyProgramsDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each CheckBox field must match a CheckBox view in the layout, because the assignment in bind
   * casts the found view to the declared type.
   */
  @NonNull
  public final CheckBox eligibilityExpander;

  @NonNull
  public final LinearLayout eligibilityListView;

  /**
   * enrollButton and loginButton are both Buttons; bind finds each by its own id, so their order
   * within the layout does not matter.
   */
  @NonNull
  public final Button enrollButton;

  @NonNull
  public final CheckBox howToExpander;

  @NonNull
  public final LinearLayout howToLayout;

  @NonNull
  public final LinearLayout howToListView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView loyaltyProgramHeadline;

  @NonNull
  public final ImageView loyaltyProgramImage;

  @NonNull
  public final TextView loyaltyProgramText;

  @NonNull
  public final CheckBox perksExpander;

  @NonNull
  public final LinearLayout perksLayout;

  @NonNull
  public final LinearLayout perksListView;

  /**
   * Only bind calls this, so every argument has already been checked for null.
   */
  private FragmentLoyaltyProgramsDetailBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox eligibilityExpander, @NonNull LinearLayout eligibilityListView,
      @NonNull Button enrollButton, @NonNull CheckBox howToExpander,
      @NonNull LinearLayout howToLayout, @NonNull LinearLayout howToListView,
      @NonNull Button loginButton, @NonNull TextView loyaltyProgramHeadline,
      @NonNull ImageView loyaltyProgramImage, @NonNull TextView loyaltyProgramText,
      @NonNull CheckBox perksExpander, @NonNull LinearLayout perksLayout,
      @NonNull LinearLayout perksListView) {
    this.rootView = rootView;
    this.eligibilityExpander = eligibilityExpander;
    this.eligibilityListView = eligibilityListView;
    this.enrollButton = enrollButton;
    this.howToExpander = howToExpander;
    this.howToLayout = howToLayout;
    this.howToListView = howToListView;
    this.loginButton = loginButton;
    this.loyaltyProgramHeadline = loyaltyProgramHeadline;
    this.loyaltyProgramImage = loyaltyProgramImage;
    this.loyaltyProgramText = loyaltyProgramText;
    this.perksExpander = perksExpander;
    this.perksLayout = perksLayout;
    this.perksListView = perksListView;
  }

  /**
   * Returns the ScrollView that bind received; every view held in the fields was found beneath it.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyProgramsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root stays detached and has no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyProgramsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping the third argument false makes inflate return the new root rather than parent, which
    // is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_loyalty_programs_detail, parent, false);
    // parent must be non-null when attachToParent is true. The add happens before bind, so a later
    // failure in bind leaves the root attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the written order and stop at the first null. For instance, if
   * eligibilityExpander, eligibilityListView and enrollButton are found but howToExpander is not,
   * id ends as R.id.howToExpander, and only that name is reported.
   */
  @NonNull
  public static FragmentLoyaltyProgramsDetailBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.eligibilityExpander;
      // A view with the right id but of another widget type throws ClassCastException at this
      // assignment instead of producing a missing-view error.
      CheckBox eligibilityExpander = ViewBindings.findChildViewById(rootView, id);
      if (eligibilityExpander == null) {
        break missingId;
      }

      id = R.id.eligibilityListView;
      LinearLayout eligibilityListView = ViewBindings.findChildViewById(rootView, id);
      if (eligibilityListView == null) {
        break missingId;
      }

      id = R.id.enrollButton;
      Button enrollButton = ViewBindings.findChildViewById(rootView, id);
      if (enrollButton == null) {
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

      id = R.id.howToListView;
      LinearLayout howToListView = ViewBindings.findChildViewById(rootView, id);
      if (howToListView == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramHeadline;
      TextView loyaltyProgramHeadline = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramHeadline == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramImage;
      ImageView loyaltyProgramImage = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramImage == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramText;
      TextView loyaltyProgramText = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramText == null) {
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

      // This is the last of the thirteen checks; once it passes, the constructor call below runs.
      id = R.id.perksListView;
      LinearLayout perksListView = ViewBindings.findChildViewById(rootView, id);
      if (perksListView == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the view passed in is not a ScrollView.
      return new FragmentLoyaltyProgramsDetailBinding((ScrollView) rootView, eligibilityExpander,
          eligibilityListView, enrollButton, howToExpander, howToLayout, howToListView, loginButton,
          loyaltyProgramHeadline, loyaltyProgramImage, loyaltyProgramText, perksExpander,
          perksLayout, perksListView);
    }
    // Only the first missing view reaches the message, with its name produced by getResourceName
    // from the int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
