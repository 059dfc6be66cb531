/*
 * Gives typed access to the fragment_smiles_stats layout: a linear layout root and two text views,
 * one for completed missions and one for savings. inflate builds the tree and defers to bind. bind
 * finds both text views by id and throws with the resource name of the first one missing.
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

public final class FragmentSmilesStatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutStats;

  @NonNull
  public final TextView textViewMissionsComplete;

  @NonNull
  public final TextView textViewSavings;

  private FragmentSmilesStatsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutStats, @NonNull TextView textViewMissionsComplete,
      @NonNull TextView textViewSavings) {
    this.rootView = rootView;
    this.linearLayoutStats = linearLayoutStats;
    this.textViewMissionsComplete = textViewMissionsComplete;
    this.textViewSavings = textViewSavings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmilesStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmilesStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching yields parent-based layout params and keeps the
    // returned view as the layout root, which bind casts.
    View root = inflater.inflate(R.layout.fragment_smiles_stats, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmilesStatsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Cast, not looked up, so linearLayoutStats and rootView are the same object; the cast runs
      // before any child check.
      LinearLayout linearLayoutStats = (LinearLayout) rootView;

      id = R.id.textViewMissionsComplete;
      TextView textViewMissionsComplete = ViewBindings.findChildViewById(rootView, id);
      if (textViewMissionsComplete == null) {
        break missingId;
      }

      id = R.id.textViewSavings;
      TextView textViewSavings = ViewBindings.findChildViewById(rootView, id);
      if (textViewSavings == null) {
        break missingId;
      }

      return new FragmentSmilesStatsBinding((LinearLayout) rootView, linearLayoutStats,
          textViewMissionsComplete, textViewSavings);
    }
    // getResourceName returns the package:type/entry form, so a missing savings view is reported
    // by its fully qualified id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
