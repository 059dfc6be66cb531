/*
 * Holds the projects detail layout, a LinearLayout root with one RecyclerView, so callers get both
 * as typed fields. inflate builds the tree and passes the root to bind. bind returns the holder,
 * or throws a NullPointerException naming the RecyclerView's ID when that view is absent.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class FragmentProjectsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView projectsDetailRecycler;

  private FragmentProjectsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView projectsDetailRecycler) {
    this.rootView = rootView;
    this.projectsDetailRecycler = projectsDetailRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here, which keeps the returned view the layout
    // root that bind casts.
    View root = inflater.inflate(R.layout.fragment_projects_detail, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent, or a NullPointerException is thrown here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectsDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.projectsDetailRecycler;
      RecyclerView projectsDetailRecycler = rootView.findViewById(id);
      if (projectsDetailRecycler == null) {
        break missingId;
      }

      // The RecyclerView was found; the root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new FragmentProjectsDetailBinding((LinearLayout) rootView, projectsDetailRecycler);
    }
    // Only reached after the break, so id is the RecyclerView's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
