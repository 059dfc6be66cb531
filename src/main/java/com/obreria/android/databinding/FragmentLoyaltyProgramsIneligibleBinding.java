/*
 * Exposes the four child views of the ineligibility layout as typed fields on a ScrollView root.
 * inflate builds the tree and hands it to bind, which finds each child by id in a fixed order.
 * bind throws at the first missing child, so an instance always has all four fields set.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentLoyaltyProgramsIneligibleBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to ScrollView only when it builds the instance,
   * after all four children are found.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView detailTextView;

  @NonNull
  public final CheckBox eligibilityExpander;

  @NonNull
  public final LinearLayout eligibilityListView;

  @NonNull
  public final TextView ineligibleHeadline;

  private FragmentLoyaltyProgramsIneligibleBinding(@NonNull ScrollView rootView,
      @NonNull TextView detailTextView, @NonNull CheckBox eligibilityExpander,
      @NonNull LinearLayout eligibilityListView, @NonNull TextView ineligibleHeadline) {
    this.rootView = rootView;
    this.detailTextView = detailTextView;
    this.eligibilityExpander = eligibilityExpander;
    this.eligibilityListView = eligibilityListView;
    this.ineligibleHeadline = ineligibleHeadline;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyProgramsIneligibleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyProgramsIneligibleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the call returns the inflated root, and attaches explicitly when
    // asked.
    View root = inflater.inflate(R.layout.fragment_loyalty_programs_ineligible, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoyaltyProgramsIneligibleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.detailTextView;
      // Searches only descendants of rootView. A view with this id but of another class fails the
      // assignment cast.
      TextView detailTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.eligibilityExpander;
      CheckBox eligibilityExpander = ViewBindings.findChildViewById(rootView, id);
      if (eligibilityExpander == null) {
        break missingId;
      }

      id = R.id.eligibilityListView;
      LinearLayout eligibilityListView = ViewBindings.findChildViewById(rootView, id);
      if (eligibilityListView == null) {
        break missingId;
      }

      id = R.id.ineligibleHeadline;
      TextView ineligibleHeadline = ViewBindings.findChildViewById(rootView, id);
      if (ineligibleHeadline == null) {
        break missingId;
      }

      // Unlike the enrollment bindings, the root cast happens only here, so a non-ScrollView root
      // is detected after the children are found.
      return new FragmentLoyaltyProgramsIneligibleBinding((ScrollView) rootView, detailTextView,
          eligibilityExpander, eligibilityListView, ineligibleHeadline);
    }
    // For example, if detailTextView is found but eligibilityExpander is not, id holds
    // R.id.eligibilityExpander, and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
