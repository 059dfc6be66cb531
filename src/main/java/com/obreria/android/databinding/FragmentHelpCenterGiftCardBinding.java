/*
 * Binds a layout whose root is a ScrollView and exposes no child views, only the root through
 * getRoot. inflate creates the layout and bind wraps it.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class FragmentHelpCenterGiftCardBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentHelpCenterGiftCardBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpCenterGiftCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpCenterGiftCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false yields the ScrollView rather than parent. A true attachToParent requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_help_center_gift_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpCenterGiftCardBinding bind(@NonNull View rootView) {
    // With no children to find, bind only guards the root against null and then casts it, which
    // fails for a root that is not a ScrollView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentHelpCenterGiftCardBinding((ScrollView) rootView);
  }
}
