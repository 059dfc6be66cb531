/*
 * Binds the deals category layout. inflate builds it and passes the root to bind, which requires a
 * Button, a RecyclerView and a TextView below the CoordinatorLayout root and wraps them with the
 * root in an immutable holder. A missing one raises a NullPointerException naming its ID.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentDealsCategoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonSortDeals;

  @NonNull
  public final RecyclerView dealsCategoryRecycler;

  @NonNull
  public final TextView textViewSortedBy;

  private FragmentDealsCategoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonSortDeals, @NonNull RecyclerView dealsCategoryRecycler,
      @NonNull TextView textViewSortedBy) {
    this.rootView = rootView;
    this.buttonSortDeals = buttonSortDeals;
    this.dealsCategoryRecycler = dealsCategoryRecycler;
    this.textViewSortedBy = textViewSortedBy;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealsCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself. attachToParent then
    // decides whether addView runs, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_deals_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDealsCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search. If dealsCategoryRecycler is missing, buttonSortDeals has
    // been found, textViewSortedBy is never searched, and the error names dealsCategoryRecycler.
    missingId: {
      id = R.id.buttonSortDeals;
      Button buttonSortDeals = ViewBindings.findChildViewById(rootView, id);
      if (buttonSortDeals == null) {
        break missingId;
      }

      id = R.id.dealsCategoryRecycler;
      RecyclerView dealsCategoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (dealsCategoryRecycler == null) {
        break missingId;
      }

      id = R.id.textViewSortedBy;
      TextView textViewSortedBy = ViewBindings.findChildViewById(rootView, id);
      if (textViewSortedBy == null) {
        break missingId;
      }

      // Only now is the root cast, so a root of another type throws ClassCastException even though
      // all three children were found.
      return new FragmentDealsCategoryBinding((CoordinatorLayout) rootView, buttonSortDeals,
          dealsCategoryRecycler, textViewSortedBy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
