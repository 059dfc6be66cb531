/*
 * Binds a LinearLayout header whose only required child is a TextView. inflate creates the view
 * from its layout resource and passes it to bind. bind looks up that child by ID and either
 * returns the binding or throws a NullPointerException naming the missing ID.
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

import com.obreria.android.R;

public final class RecyclerHeaderProjectsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewResults;

  private RecyclerHeaderProjectsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewResults) {
    this.rootView = rootView;
    this.textViewResults = textViewResults;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerHeaderProjectsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root attributes have nothing to generate layout parameters
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerHeaderProjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The header is inflated without attaching so that the header itself is returned. It is added
    // to parent afterwards only when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.recycler_header_projects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerHeaderProjectsBinding bind(@NonNull View rootView) {
    int id;
    // With a single child the labeled block has one exit point, but it keeps the same shape: id is
    // set before the lookup so the error path can report it.
    missingId: {
      id = R.id.textViewResults;
      TextView textViewResults = rootView.findViewById(id);
      if (textViewResults == null) {
        break missingId;
      }

      // The TextView was found. A root that is not a LinearLayout throws ClassCastException at
      // this cast.
      return new RecyclerHeaderProjectsBinding((LinearLayout) rootView, textViewResults);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
