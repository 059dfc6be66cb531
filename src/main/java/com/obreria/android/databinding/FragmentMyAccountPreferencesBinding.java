/*
 * Binds the preferences layout, which has a ScrollView root, to two typed fields: a LinearLayout
 * and a NarvarAllComponent. inflate builds the tree and hands it to bind. bind looks up both ids
 * in order and either builds the immutable binding or throws, naming the first id it could not
 * find.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.NarvarAllComponent;

public final class FragmentMyAccountPreferencesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout obreriaDotComLayout;

  /**
   * Typed as NarvarAllComponent, so the layout element with this id must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NarvarAllComponent narvarComponent;

  private FragmentMyAccountPreferencesBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout obreriaDotComLayout, @NonNull NarvarAllComponent narvarComponent) {
    this.rootView = rootView;
    this.obreriaDotComLayout = obreriaDotComLayout;
    this.narvarComponent = narvarComponent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAccountPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAccountPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout attributes turn into
    // LayoutParams while still returning the root itself. A true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_account_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyAccountPreferencesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.obreriaDotComLayout;
      LinearLayout obreriaDotComLayout = ViewBindings.findChildViewById(rootView, id);
      if (obreriaDotComLayout == null) {
        break missingId;
      }

      id = R.id.narvarComponent;
      NarvarAllComponent narvarComponent = ViewBindings.findChildViewById(rootView, id);
      if (narvarComponent == null) {
        break missingId;
      }

      // The ScrollView cast requires the layout's top element to be a ScrollView.
      return new FragmentMyAccountPreferencesBinding((ScrollView) rootView, obreriaDotComLayout,
          narvarComponent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first absent id. If both are missing, obreriaDotComLayout is named because
    // it is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
