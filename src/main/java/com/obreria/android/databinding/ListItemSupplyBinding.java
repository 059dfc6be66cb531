/*
 * Binds the list_item_supply layout, whose root is a LinearLayout, to a binding that holds that
 * root and its single button. Both inflate overloads end in bind, which looks the button up by id
 * and throws a NullPointerException naming the id when the button is absent.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class ListItemSupplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button listItemSupplyButton;

  private ListItemSupplyBinding(@NonNull LinearLayout rootView,
      @NonNull Button listItemSupplyButton) {
    this.rootView = rootView;
    this.listItemSupplyButton = listItemSupplyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSupplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params. When attachToParent is true, parent must be non-null,
   * because addView is called on it.
   */
  @NonNull
  public static ListItemSupplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_supply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSupplyBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    // If the lookup fails, the break carries control to the error code with id still set to
    // R.id.listItemSupplyButton.
    missingId: {
      id = R.id.listItemSupplyButton;
      Button listItemSupplyButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemSupplyButton == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new ListItemSupplyBinding((LinearLayout) rootView, listItemSupplyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
