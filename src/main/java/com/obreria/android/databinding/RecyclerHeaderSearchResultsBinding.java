/*
 * Binds the recycler_header_search_results layout: a LinearLayout root with a FlexboxLayout from
 * the flexbox library, filterLayout, and two TextViews named searchButton and sortButton. bind
 * resolves the three children in order and throws on the first one missing. Both inflate overloads
 * end in bind, so any instance has all three set.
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

import com.google.android.flexbox.FlexboxLayout;
import com.obreria.android.R;

// 数据绑定类：搜索结果列表头部
public final class RecyclerHeaderSearchResultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout filterLayout;

  @NonNull
  public final TextView searchButton;

  @NonNull
  public final TextView sortButton;

  private RecyclerHeaderSearchResultsBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout filterLayout, @NonNull TextView searchButton,
      @NonNull TextView sortButton) {
    this.rootView = rootView;
    this.filterLayout = filterLayout;
    this.searchButton = searchButton;
    this.sortButton = sortButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerHeaderSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerHeaderSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the inflater returns this layout's root instead of the parent; a true
    // attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.recycler_header_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerHeaderSearchResultsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filterLayout;
      // findChildViewById returns a generic type, so the FlexboxLayout type is checked at this
      // assignment. A view of another class with this ID throws ClassCastException.
      FlexboxLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.searchButton;
      TextView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.sortButton;
      TextView sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      return new RecyclerHeaderSearchResultsBinding((LinearLayout) rootView, filterLayout,
          searchButton, sortButton);
    }
    // Reached only through a break, with id naming filterLayout, searchButton or sortButton,
    // whichever was first found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
