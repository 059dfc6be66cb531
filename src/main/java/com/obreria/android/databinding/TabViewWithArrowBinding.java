/*
 * Binds tab_view_with_arrow: a RelativeLayout root with an ImageView arrow and a TextView label.
 * inflate creates the tree and passes its root to bind. bind finds arrow first and then
 * tabTextView, and throws a NullPointerException naming the first ID not found.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

/**
 * Fields are final and set once in the private constructor. Instances come only from inflate or
 * bind.
 */
public final class TabViewWithArrowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView tabTextView;

  private TabViewWithArrowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView tabTextView) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.tabTextView = tabTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabViewWithArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabViewWithArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_view_with_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabViewWithArrowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.tabTextView;
      TextView tabTextView = ViewBindings.findChildViewById(rootView, id);
      if (tabTextView == null) {
        break missingId;
      }

      // Constructed only after both lookups have succeeded, so every public field is non-null, as
      // its annotation states.
      return new TabViewWithArrowBinding((RelativeLayout) rootView, arrow, tabTextView);
    }
    // Reached only through a break. getResourceName expands the stored id into its full resource
    // name, so the message identifies which layout child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
