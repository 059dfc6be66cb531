/*
 * Binds the fragment_profile_projects layout, whose only bound view is its own root. Unlike the
 * other bindings, bind does no id lookup: it checks rootView for null and casts it.
 * linearLayoutProjects and getRoot therefore refer to the same LinearLayout object.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

import java.util.Objects;

public final class FragmentProfileProjectsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutProjects;

  private FragmentProfileProjectsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutProjects) {
    this.rootView = rootView;
    this.linearLayoutProjects = linearLayoutProjects;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileProjectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileProjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_projects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileProjectsBinding bind(@NonNull View rootView) {
    // A null rootView fails here with a NullPointerException whose message is rootView, before any
    // cast.
    Objects.requireNonNull(rootView, "rootView");

    // linearLayoutProjects is the root itself, not a child found by id. bind therefore never
    // throws the missing-view error, only ClassCastException for a non-LinearLayout root.
    LinearLayout linearLayoutProjects = (LinearLayout) rootView;

    return new FragmentProfileProjectsBinding((LinearLayout) rootView, linearLayoutProjects);
  }
}
