/*
 * Wraps the recycler_divider_orders layout, whose FrameLayout root has no child referenced by ID,
 * so the binding holds only the root.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

// 数据绑定类：订单列表分隔符
public final class RecyclerDividerOrdersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private RecyclerDividerOrdersBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerDividerOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerDividerOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the FrameLayout root, not the parent, reaches bind; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_divider_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerDividerOrdersBinding bind(@NonNull View rootView) {
    // With no children to look up, this check is the only validation. A null view throws with the
    // message rootView, and a root that is not a FrameLayout fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RecyclerDividerOrdersBinding((FrameLayout) rootView);
  }
}
