/*
 * Gives typed access to the fragment_smiles_missions layout: a nested scroll root, a linear layout
 * inside it and a disclaimer text view. inflate builds the tree and defers to bind. bind resolves
 * each child by id and fails with the name of the first missing one, so a returned binding has
 * every field set.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentSmilesMissionsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout linearLayoutMissions;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView textViewDisclaimer;

  private FragmentSmilesMissionsBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout linearLayoutMissions, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView textViewDisclaimer) {
    this.rootView = rootView;
    this.linearLayoutMissions = linearLayoutMissions;
    this.nestedScrollView = nestedScrollView;
    this.textViewDisclaimer = textViewDisclaimer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmilesMissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmilesMissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately so that the
    // returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_smiles_missions, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmilesMissionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, linearLayoutMissions first, so when both children are missing
    // the message names linearLayoutMissions.
    missingId: {
      id = R.id.linearLayoutMissions;
      LinearLayout linearLayoutMissions = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMissions == null) {
        break missingId;
      }

      // Cast rather than looked up, so nestedScrollView is the same object as rootView; a root of
      // another type throws ClassCastException here.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      id = R.id.textViewDisclaimer;
      TextView textViewDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (textViewDisclaimer == null) {
        break missingId;
      }

      return new FragmentSmilesMissionsBinding((NestedScrollView) rootView, linearLayoutMissions,
          nestedScrollView, textViewDisclaimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
