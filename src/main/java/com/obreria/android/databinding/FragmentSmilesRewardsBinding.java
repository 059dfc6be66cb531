/*
 * Gives typed access to the fragment_smiles_rewards layout: a nested scroll root holding one
 * linear layout for rewards and one for the no-rewards state. inflate builds the tree and passes
 * it to bind. bind requires both layouts and throws naming the first absent id, so a returned
 * binding always holds both.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentSmilesRewardsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout linearLayoutNoRewards;

  @NonNull
  public final LinearLayout linearLayoutRewards;

  @NonNull
  public final NestedScrollView nestedScrollView;

  private FragmentSmilesRewardsBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout linearLayoutNoRewards, @NonNull LinearLayout linearLayoutRewards,
      @NonNull NestedScrollView nestedScrollView) {
    this.rootView = rootView;
    this.linearLayoutNoRewards = linearLayoutNoRewards;
    this.linearLayoutRewards = linearLayoutRewards;
    this.nestedScrollView = nestedScrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmilesRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmilesRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent given but attach false keeps the layout's own root as the return
    // value while still creating layout params from the parent.
    View root = inflater.inflate(R.layout.fragment_smiles_rewards, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmilesRewardsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // linearLayoutNoRewards is looked up first, so if only linearLayoutRewards is missing, id has
    // moved on to it and the message names linearLayoutRewards.
    missingId: {
      id = R.id.linearLayoutNoRewards;
      LinearLayout linearLayoutNoRewards = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNoRewards == null) {
        break missingId;
      }

      id = R.id.linearLayoutRewards;
      LinearLayout linearLayoutRewards = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRewards == null) {
        break missingId;
      }

      // Taken by cast after the child checks, so a wrong root type only surfaces once both
      // children were found.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      return new FragmentSmilesRewardsBinding((NestedScrollView) rootView, linearLayoutNoRewards,
          linearLayoutRewards, nestedScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
