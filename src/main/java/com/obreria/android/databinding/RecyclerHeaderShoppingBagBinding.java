/*
 * Inflates or binds a layout whose root is a LinearLayout and exposes typed references to that
 * root and to one TextView inside it. Both inflate overloads end in bind, which does the lookup.
 * bind can also be called on its own for a view that is already inflated.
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

public final class RecyclerHeaderShoppingBagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root once for this field and once
   * for the root.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView textView;

  private RecyclerHeaderShoppingBagBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.layout = layout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerHeaderShoppingBagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerHeaderShoppingBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching lets the root take layout parameters built for
    // that parent. Passing true for attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.recycler_header_shopping_bag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerHeaderShoppingBagBinding bind(@NonNull View rootView) {
    LinearLayout layout = (LinearLayout) rootView;

    TextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);
    if (textView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.textView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new RecyclerHeaderShoppingBagBinding((LinearLayout) rootView, layout, textView);
  }
}
