/*
 * Wraps the list_item_search_results_none_filters layout, whose only looked-up child is headline.
 * Inflation always passes through bind, which either returns a holder or throws for a missing
 * headline.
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

/**
 * Instances come only from bind, so headline is never null on a returned holder.
 */
public final class ListItemSearchResultsNoneFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headline;

  /**
   * Same object as the root; bind casts rather than searches for it.
   */
  @NonNull
  public final LinearLayout mainLayout;

  private ListItemSearchResultsNoneFiltersBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headline, @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.headline = headline;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchResultsNoneFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchResultsNoneFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it must be non-null when attachToParent is
    // true, because addView runs on it.
    View root = inflater.inflate(R.layout.list_item_search_results_none_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchResultsNoneFiltersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast with ClassCastException, not with the
      // missing-view message.
      LinearLayout mainLayout = (LinearLayout) rootView;

      return new ListItemSearchResultsNoneFiltersBinding((LinearLayout) rootView, headline,
          mainLayout);
    }
    // Reached only when headline is absent, so the message always names that one ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
