/*
 * Binds the projects list layout, whose SwipeRefreshLayout root contains a HorizontalScrollView
 * and RadioGroup for categories, a RecyclerView of projects, and an image and text for the
 * no-results state. inflate creates the tree and calls bind. bind looks up six child IDs in order
 * and throws a NullPointerException naming the first one that is absent. The swipeRefreshLayout
 * field and getRoot return the same object, since the root is the refresh layout.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class FragmentProjectsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final HorizontalScrollView horizontalScrollViewCategories;

  @NonNull
  public final ImageView imageViewNoResults;

  @NonNull
  public final RecyclerView projectsRecycler;

  /**
   * Found by its own ID anywhere under the root; bind does not check that this button belongs to
   * radioGroupCategories.
   */
  @NonNull
  public final RadioButton radioButton0;

  @NonNull
  public final RadioGroup radioGroupCategories;

  /**
   * The same object as the root, not a separate child view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewNoResults;

  private FragmentProjectsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull HorizontalScrollView horizontalScrollViewCategories,
      @NonNull ImageView imageViewNoResults, @NonNull RecyclerView projectsRecycler,
      @NonNull RadioButton radioButton0, @NonNull RadioGroup radioGroupCategories,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewNoResults) {
    this.rootView = rootView;
    this.horizontalScrollViewCategories = horizontalScrollViewCategories;
    this.imageViewNoResults = imageViewNoResults;
    this.projectsRecycler = projectsRecycler;
    this.radioButton0 = radioButton0;
    this.radioGroupCategories = radioGroupCategories;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewNoResults = textViewNoResults;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so bind receives the SwipeRefreshLayout root; parent only affects the root's
    // layout params.
    View root = inflater.inflate(R.layout.fragment_projects, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookups run in this order; if horizontalScrollViewCategories is missing, the message names
      // it even if later views are missing too.
      id = R.id.horizontalScrollViewCategories;
      HorizontalScrollView horizontalScrollViewCategories = rootView.findViewById(id);
      if (horizontalScrollViewCategories == null) {
        break missingId;
      }

      id = R.id.imageViewNoResults;
      ImageView imageViewNoResults = rootView.findViewById(id);
      if (imageViewNoResults == null) {
        break missingId;
      }

      id = R.id.projectsRecycler;
      RecyclerView projectsRecycler = rootView.findViewById(id);
      if (projectsRecycler == null) {
        break missingId;
      }

      id = R.id.radioButton0;
      RadioButton radioButton0 = rootView.findViewById(id);
      if (radioButton0 == null) {
        break missingId;
      }

      id = R.id.radioGroupCategories;
      RadioGroup radioGroupCategories = rootView.findViewById(id);
      if (radioGroupCategories == null) {
        break missingId;
      }

      // The root is cast and reused rather than looked up, so id is left unchanged; nothing
      // between here and the next lookup can break.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.textViewNoResults;
      TextView textViewNoResults = rootView.findViewById(id);
      if (textViewNoResults == null) {
        break missingId;
      }

      // All six lookups succeeded; the root must be a SwipeRefreshLayout, or the cast throws
      // ClassCastException.
      return new FragmentProjectsBinding((SwipeRefreshLayout) rootView,
          horizontalScrollViewCategories, imageViewNoResults, projectsRecycler, radioButton0,
          radioGroupCategories, swipeRefreshLayout, textViewNoResults);
    }
    // id is the child ID that failed, turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
