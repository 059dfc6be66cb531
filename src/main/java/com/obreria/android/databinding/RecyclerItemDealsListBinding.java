/*
 * Binds a ConstraintLayout section that holds a category label, a "view all" button, a
 * LinearLayout and a nested RecyclerView for deals. Both inflate overloads end in bind, which
 * finds the four children in a fixed order and throws on the first one that is missing. The nested
 * RecyclerView is only located here; nothing in this class configures it.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class RecyclerItemDealsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dealsRecyclerView;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final Button viewAllTextButton;

  private RecyclerItemDealsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView dealsRecyclerView, @NonNull LinearLayout linearLayout4,
      @NonNull TextView textViewCategory, @NonNull Button viewAllTextButton) {
    this.rootView = rootView;
    this.dealsRecyclerView = dealsRecyclerView;
    this.linearLayout4 = linearLayout4;
    this.textViewCategory = textViewCategory;
    this.viewAllTextButton = viewAllTextButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemDealsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemDealsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the root gets layout parameters for that parent without
    // being attached by the inflater. The addView below does the attaching, and it needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.recycler_item_deals_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemDealsListBinding bind(@NonNull View rootView) {
    int id;
    // The order is recycler, linear layout, label, button. For example, a layout that lacks only
    // the button passes three checks and then breaks with id equal to R.id.viewAllTextButton.
    missingId: {
      id = R.id.dealsRecyclerView;
      RecyclerView dealsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dealsRecyclerView == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.textViewCategory;
      TextView textViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategory == null) {
        break missingId;
      }

      id = R.id.viewAllTextButton;
      Button viewAllTextButton = ViewBindings.findChildViewById(rootView, id);
      if (viewAllTextButton == null) {
        break missingId;
      }

      // The cast demands a ConstraintLayout root. Any other root type raises ClassCastException,
      // even after all four lookups have succeeded.
      return new RecyclerItemDealsListBinding((ConstraintLayout) rootView, dealsRecyclerView,
          linearLayout4, textViewCategory, viewAllTextButton);
    }
    // The readable resource name is looked up only on this failure path, so a successful bind
    // never touches getResources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
