/*
 * Binds the seven views of the fragment_loyalty_programs_confirmation layout under a ScrollView
 * root. inflate builds the tree and passes its root to bind, and bind finds every view by id
 * before it calls the private constructor. A binding therefore never holds a null field, and
 * because every field is final it stays tied to one tree.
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

public final class FragmentLoyaltyProgramsConfirmationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView confirmationHeadline;

  @NonNull
  public final TextView confirmationText;

  @NonNull
  public final Button gotoButton;

  /**
   * howToExpander is typed as CheckBox, so the view with this id must be a CheckBox or a subclass;
   * any other type throws ClassCastException during lookup in bind.
   */
  @NonNull
  public final CheckBox howToExpander;

  @NonNull
  public final LinearLayout howToLayout;

  @NonNull
  public final LinearLayout howToListView;

  @NonNull
  public final ImageView loyaltyProgramImage;

  /**
   * Only bind calls this, after its null checks have passed.
   */
  private FragmentLoyaltyProgramsConfirmationBinding(@NonNull ScrollView rootView,
      @NonNull TextView confirmationHeadline, @NonNull TextView confirmationText,
      @NonNull Button gotoButton, @NonNull CheckBox howToExpander,
      @NonNull LinearLayout howToLayout, @NonNull LinearLayout howToListView,
      @NonNull ImageView loyaltyProgramImage) {
    this.rootView = rootView;
    this.confirmationHeadline = confirmationHeadline;
    this.confirmationText = confirmationText;
    this.gotoButton = gotoButton;
    this.howToExpander = howToExpander;
    this.howToLayout = howToLayout;
    this.howToListView = howToListView;
    this.loyaltyProgramImage = loyaltyProgramImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyProgramsConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyProgramsConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root instead of parent; parent is still passed so that
    // the root's layout parameters are built for it.
    View root = inflater.inflate(R.layout.fragment_loyalty_programs_confirmation, parent, false);
    // parent must be non-null here. The view is added before bind runs, so it stays attached even
    // if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in the order written. With confirmationHeadline and confirmationText present
   * but gotoButton absent, the break leaves id at R.id.gotoButton, and that name goes into the
   * message.
   */
  @NonNull
  public static FragmentLoyaltyProgramsConfirmationBinding bind(@NonNull View rootView) {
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

      id = R.id.howToListView;
      LinearLayout howToListView = ViewBindings.findChildViewById(rootView, id);
      if (howToListView == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return means all seven views exist.
      id = R.id.loyaltyProgramImage;
      ImageView loyaltyProgramImage = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ScrollView, even when
      // every view is found.
      return new FragmentLoyaltyProgramsConfirmationBinding((ScrollView) rootView,
          confirmationHeadline, confirmationText, gotoButton, howToExpander, howToLayout,
          howToListView, loyaltyProgramImage);
    }
    // getResourceName expands the int id to its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
