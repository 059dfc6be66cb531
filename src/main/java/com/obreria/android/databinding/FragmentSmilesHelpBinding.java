/*
 * Gives typed access to the views of the fragment_smiles_help layout: a scroll container that is
 * also the root, and two text views. The inflate overloads build the tree and pass it to bind.
 * bind collects the children by id and throws with the name of the first one absent.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentSmilesHelpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView scrollViewSmiles;

  @NonNull
  public final TextView textViewFAQ;

  @NonNull
  public final TextView textViewSavings;

  private FragmentSmilesHelpBinding(@NonNull ScrollView rootView, @NonNull ScrollView scrollViewSmiles,
      @NonNull TextView textViewFAQ, @NonNull TextView textViewSavings) {
    this.rootView = rootView;
    this.scrollViewSmiles = scrollViewSmiles;
    this.textViewFAQ = textViewFAQ;
    this.textViewSavings = textViewSavings;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmilesHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmilesHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params from the parent yet
    // return the layout's own root, which bind needs; attaching inside inflate would return the
    // parent instead.
    View root = inflater.inflate(R.layout.fragment_smiles_help, parent, false);
    // parent must be non-null whenever this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmilesHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is taken by cast, not by lookup, so scrollViewSmiles and rootView are one object;
      // a root of another type throws ClassCastException here.
      ScrollView scrollViewSmiles = (ScrollView) rootView;

      id = R.id.textViewFAQ;
      TextView textViewFAQ = ViewBindings.findChildViewById(rootView, id);
      if (textViewFAQ == null) {
        break missingId;
      }

      id = R.id.textViewSavings;
      TextView textViewSavings = ViewBindings.findChildViewById(rootView, id);
      if (textViewSavings == null) {
        break missingId;
      }

      return new FragmentSmilesHelpBinding((ScrollView) rootView, scrollViewSmiles, textViewFAQ,
          textViewSavings);
    }
    // id keeps the value set before the failed lookup: with textViewFAQ found but textViewSavings
    // absent, the message ends with the textViewSavings resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
