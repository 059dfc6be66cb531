/*
 * Gives typed access to the fragment_smiles_reward_pager layout, whose only view is its ViewPager
 * root. The inflate overloads build the tree and hand it to bind, which has no children to look up
 * and only casts the root.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.obreria.android.R;

public final class FragmentSmilesRewardPagerBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager container;

  private FragmentSmilesRewardPagerBinding(@NonNull ViewPager rootView,
      @NonNull ViewPager container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmilesRewardPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmilesRewardPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_smiles_reward_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmilesRewardPagerBinding bind(@NonNull View rootView) {
    // With no child lookups there is no resource name to report, so a null root fails here with
    // the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container and rootView are one object; a root that is not a ViewPager throws
    // ClassCastException.
    ViewPager container = (ViewPager) rootView;

    return new FragmentSmilesRewardPagerBinding((ViewPager) rootView, container);
  }
}
