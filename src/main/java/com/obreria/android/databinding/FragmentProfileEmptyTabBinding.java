/*
 * Wraps the fragment_profile_empty_tab layout, whose root must be a LinearLayout containing a
 * FancyButton with id buttonEmptyTab and a TextView with id textViewEmptyTab. inflate creates the
 * views and hands the root to bind. bind looks up both children, in that order, and returns a
 * binding only when both are present; otherwise it throws.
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

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentProfileEmptyTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancyButton buttonEmptyTab;

  @NonNull
  public final TextView textViewEmptyTab;

  private FragmentProfileEmptyTabBinding(@NonNull LinearLayout rootView,
      @NonNull FancyButton buttonEmptyTab, @NonNull TextView textViewEmptyTab) {
    this.rootView = rootView;
    this.buttonEmptyTab = buttonEmptyTab;
    this.textViewEmptyTab = textViewEmptyTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileEmptyTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileEmptyTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_empty_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileEmptyTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonEmptyTab;
      FancyButton buttonEmptyTab = rootView.findViewById(id);
      if (buttonEmptyTab == null) {
        break missingId;
      }

      id = R.id.textViewEmptyTab;
      TextView textViewEmptyTab = rootView.findViewById(id);
      if (textViewEmptyTab == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout, even
      // when both children were found.
      return new FragmentProfileEmptyTabBinding((LinearLayout) rootView, buttonEmptyTab,
          textViewEmptyTab);
    }
    // Reached only through a break, with id still holding the lookup that failed. getResourceName
    // turns it into a package:type/entry string, one ending in id/textViewEmptyTab for example. An
    // id that no resource matches makes that call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
