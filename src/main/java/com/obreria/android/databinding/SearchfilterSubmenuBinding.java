/*
 * Binds the search filter submenu layout: a LinearLayout root holding a clear TextView, an option
 * LinearLayout and a TextView under textView5. Either inflate overload reaches bind. bind checks
 * the three ids in that order and stops at the first one absent, throwing a NullPointerException
 * that names it. Otherwise it returns a binding with every field non-null.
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

public final class SearchfilterSubmenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final TextView textView5;

  private SearchfilterSubmenuBinding(@NonNull LinearLayout rootView, @NonNull TextView clearButton,
      @NonNull LinearLayout optionLayout, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.optionLayout = optionLayout;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchfilterSubmenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so nothing is added to a container and the root gets
    // no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchfilterSubmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root for bind instead of parent.
    View root = inflater.inflate(R.layout.searchfilter_submenu, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since only this branch
      // dereferences it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchfilterSubmenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the missing view.
    int id;
    // Any failed lookup breaks out with id still set to it, e.g. a missing optionLayout stops the
    // search there and textView5 is never checked.
    missingId: {
      id = R.id.clearButton;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.optionLayout;
      LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // The LinearLayout cast runs only once all three views are found; another root type throws
      // ClassCastException.
      return new SearchfilterSubmenuBinding((LinearLayout) rootView, clearButton, optionLayout,
          textView5);
    }
    // Reached only by a break; the id's resource name goes into the message so the failure names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
