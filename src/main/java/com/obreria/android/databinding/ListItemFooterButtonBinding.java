/*
 * Holds typed references for the list_item_footer_button layout: its footer button and the root
 * LinearLayout. inflate builds the view tree and calls bind. bind looks up the button, throws a
 * NullPointerException naming its id if absent, and otherwise builds the binding.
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

public final class ListItemFooterButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonFooter;

  /**
   * This refers to the same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout linearLayoutFooter;

  private ListItemFooterButtonBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonFooter, @NonNull LinearLayout linearLayoutFooter) {
    this.rootView = rootView;
    this.buttonFooter = buttonFooter;
    this.linearLayoutFooter = linearLayoutFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFooterButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFooterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand, never by the inflater, so bind gets the item view.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_footer_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFooterButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Only the button can be missing, so the single break always leaves id as R.id.buttonFooter.
    missingId: {
      id = R.id.buttonFooter;
      Button buttonFooter = ViewBindings.findChildViewById(rootView, id);
      if (buttonFooter == null) {
        break missingId;
      }

      // The root is taken directly instead of looked up, because findChildViewById searches only
      // below rootView and would never return the root itself. This cast also fails if the root is
      // not a LinearLayout.
      LinearLayout linearLayoutFooter = (LinearLayout) rootView;

      return new ListItemFooterButtonBinding((LinearLayout) rootView, buttonFooter,
          linearLayoutFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
