/*
 * Gives typed, direct access to the sixteen child views of the list_item_smiles_mission layout and
 * to its LinearLayout root. Callers either inflate through one of the two inflate methods, both of
 * which finish in bind, or pass an already inflated root straight to bind. bind resolves the
 * children one at a time in a fixed order. It builds the holder only after every lookup succeeds,
 * and otherwise throws a NullPointerException that names the first ID it did not find. The holder
 * keeps only references, so binding the same root twice gives two holders that share the same
 * views.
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
import com.obreria.android.custom.FancyButton;

/**
 * The constructor is private, so instances come only from bind, and every public field of a
 * returned holder is non-null.
 */
public final class ListItemSmilesMissionBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; no public field exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its declared type is the app's own FancyButton, so a view with this ID must be of that type,
   * or the lookup's assignment throws ClassCastException.
   */
  @NonNull
  public final FancyButton buttonBegin;

  /**
   * Declared as a TextView, so the view with this ID must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView lastDivider;

  @NonNull
  public final LinearLayout linearLayoutComplete;

  @NonNull
  public final LinearLayout linearLayoutDetail;

  @NonNull
  public final LinearLayout linearLayoutInfo;

  @NonNull
  public final LinearLayout linearLayoutObjectives;

  @NonNull
  public final TextView textViewCompleteBody;

  @NonNull
  public final TextView textViewCompleteHeader;

  @NonNull
  public final TextView textViewCompleteLine;

  @NonNull
  public final TextView textViewCurrentMission;

  @NonNull
  public final TextView textViewDaysLeft;

  @NonNull
  public final TextView textViewDetailLink;

  @NonNull
  public final TextView textViewDetails;

  @NonNull
  public final TextView textViewMissionEmpty;

  @NonNull
  public final TextView textViewMissionEnds;

  @NonNull
  public final TextView textViewMissionTitle;

  /**
   * Stores the sixteen references in the order bind passes them; it checks nothing itself.
   */
  private ListItemSmilesMissionBinding(@NonNull LinearLayout rootView,
      @NonNull FancyButton buttonBegin, @NonNull TextView lastDivider,
      @NonNull LinearLayout linearLayoutComplete, @NonNull LinearLayout linearLayoutDetail,
      @NonNull LinearLayout linearLayoutInfo, @NonNull LinearLayout linearLayoutObjectives,
      @NonNull TextView textViewCompleteBody, @NonNull TextView textViewCompleteHeader,
      @NonNull TextView textViewCompleteLine, @NonNull TextView textViewCurrentMission,
      @NonNull TextView textViewDaysLeft, @NonNull TextView textViewDetailLink,
      @NonNull TextView textViewDetails, @NonNull TextView textViewMissionEmpty,
      @NonNull TextView textViewMissionEnds, @NonNull TextView textViewMissionTitle) {
    this.rootView = rootView;
    this.buttonBegin = buttonBegin;
    this.lastDivider = lastDivider;
    this.linearLayoutComplete = linearLayoutComplete;
    this.linearLayoutDetail = linearLayoutDetail;
    this.linearLayoutInfo = linearLayoutInfo;
    this.linearLayoutObjectives = linearLayoutObjectives;
    this.textViewCompleteBody = textViewCompleteBody;
    this.textViewCompleteHeader = textViewCompleteHeader;
    this.textViewCompleteLine = textViewCompleteLine;
    this.textViewCurrentMission = textViewCurrentMission;
    this.textViewDaysLeft = textViewDaysLeft;
    this.textViewDetailLink = textViewDetailLink;
    this.textViewDetails = textViewDetails;
    this.textViewMissionEmpty = textViewMissionEmpty;
    this.textViewMissionEnds = textViewMissionEnds;
    this.textViewMissionTitle = textViewMissionTitle;
  }

  /**
   * Returns the LinearLayout root, not a plain View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the view gets no container layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ListItemSmilesMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so parent serves only to build layout params; when
   * attachToParent is true, addView runs on parent, which must then be non-null.
   */
  @NonNull
  public static ListItemSmilesMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_smiles_mission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if a required child is missing, and ClassCastException if the root
   * or any found view does not match its declared type.
   */
  @NonNull
  public static ListItemSmilesMissionBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so a break leaves the failing ID here for the code after the
    // block.
    int id;
    missingId: {
      // Each lookup searches only the root's descendants; the root itself is never matched.
      id = R.id.buttonBegin;
      FancyButton buttonBegin = ViewBindings.findChildViewById(rootView, id);
      if (buttonBegin == null) {
        break missingId;
      }

      // Every lookup below follows the same pattern, and the first null ends the block at once, so
      // later IDs are not even searched.
      id = R.id.lastDivider;
      TextView lastDivider = ViewBindings.findChildViewById(rootView, id);
      if (lastDivider == null) {
        break missingId;
      }

      id = R.id.linearLayoutComplete;
      LinearLayout linearLayoutComplete = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutComplete == null) {
        break missingId;
      }

      id = R.id.linearLayoutDetail;
      LinearLayout linearLayoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDetail == null) {
        break missingId;
      }

      id = R.id.linearLayoutInfo;
      LinearLayout linearLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutInfo == null) {
        break missingId;
      }

      id = R.id.linearLayoutObjectives;
      LinearLayout linearLayoutObjectives = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutObjectives == null) {
        break missingId;
      }

      id = R.id.textViewCompleteBody;
      TextView textViewCompleteBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewCompleteBody == null) {
        break missingId;
      }

      id = R.id.textViewCompleteHeader;
      TextView textViewCompleteHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewCompleteHeader == null) {
        break missingId;
      }

      id = R.id.textViewCompleteLine;
      TextView textViewCompleteLine = ViewBindings.findChildViewById(rootView, id);
      if (textViewCompleteLine == null) {
        break missingId;
      }

      id = R.id.textViewCurrentMission;
      TextView textViewCurrentMission = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentMission == null) {
        break missingId;
      }

      id = R.id.textViewDaysLeft;
      TextView textViewDaysLeft = ViewBindings.findChildViewById(rootView, id);
      if (textViewDaysLeft == null) {
        break missingId;
      }

      id = R.id.textViewDetailLink;
      TextView textViewDetailLink = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetailLink == null) {
        break missingId;
      }

      id = R.id.textViewDetails;
      TextView textViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetails == null) {
        break missingId;
      }

      id = R.id.textViewMissionEmpty;
      TextView textViewMissionEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewMissionEmpty == null) {
        break missingId;
      }

      id = R.id.textViewMissionEnds;
      TextView textViewMissionEnds = ViewBindings.findChildViewById(rootView, id);
      if (textViewMissionEnds == null) {
        break missingId;
      }

      id = R.id.textViewMissionTitle;
      TextView textViewMissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMissionTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; the root cast throws ClassCastException if
      // the top view is not a LinearLayout.
      return new ListItemSmilesMissionBinding((LinearLayout) rootView, buttonBegin, lastDivider,
          linearLayoutComplete, linearLayoutDetail, linearLayoutInfo, linearLayoutObjectives,
          textViewCompleteBody, textViewCompleteHeader, textViewCompleteLine, textViewCurrentMission,
          textViewDaysLeft, textViewDetailLink, textViewDetails, textViewMissionEmpty,
          textViewMissionEnds, textViewMissionTitle);
    }
    // Example: if textViewMissionEmpty is the first view missing, the thirteen earlier lookups
    // have already succeeded, id equals R.id.textViewMissionEmpty, and the message gives its
    // package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
