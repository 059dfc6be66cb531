/*
 * Holds the story detail layout, a LinearLayout root with one RecyclerView, as typed fields so
 * callers skip their own lookups. inflate builds the view tree and calls bind. bind throws a
 * NullPointerException naming the RecyclerView's ID if it is missing, and otherwise returns the
 * holder.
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

public final class FragmentStoryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView storyDetailRecycler;

  private FragmentStoryDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView storyDetailRecycler) {
    this.rootView = rootView;
    this.storyDetailRecycler = storyDetailRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the root stays unattached and has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; parent, when given, only provides layout
    // params.
    View root = inflater.inflate(R.layout.fragment_story_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoryDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.storyDetailRecycler;
      RecyclerView storyDetailRecycler = rootView.findViewById(id);
      if (storyDetailRecycler == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentStoryDetailBinding((LinearLayout) rootView, storyDetailRecycler);
    }
    // Only the RecyclerView lookup can break, so id is always its ID here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
