/*
 * Binds the fragment_smiles layout: a RelativeLayout root containing a swipe-to-refresh layout, a
 * LockableScrollView, a radio group with two radio buttons, a dot-style TabLayout, and two pagers,
 * the upper one an app-defined WrapContentViewPager. inflate builds the tree and passes it to
 * bind, which fetches ten children by ID and throws a NullPointerException naming the first ID it
 * cannot find. Because the fields carry concrete widget types, including the two app classes, a
 * layout element whose class does not match fails with ClassCastException in bind rather than with
 * the missing-view message.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obreria.android.R;
import com.obreria.android.WrapContentViewPager;
import com.obreria.android.custom.LockableScrollView;

public final class FragmentSmilesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as CheckBox, so the element with ID aboutLayout must be a CheckBox or a subclass; the
   * field name does not affect the type check in bind.
   */
  @NonNull
  public final CheckBox aboutLayout;

  @NonNull
  public final TextView border2;

  /**
   * Both radio buttons are bound separately from radioGroupTabs, so callers can read a button's
   * state directly or listen on the group.
   */
  @NonNull
  public final RadioButton radioButtonMissions;

  @NonNull
  public final RadioButton radioButtonRewards;

  @NonNull
  public final RadioGroup radioGroupTabs;

  /**
   * Uses the app's LockableScrollView class, imported from the custom package, rather than the
   * platform ScrollView.
   */
  @NonNull
  public final LockableScrollView scrollViewSmiles;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TabLayout tabLayoutDots;

  @NonNull
  public final ViewPager viewPagerLower;

  /**
   * Declared with the app's WrapContentViewPager while viewPagerLower uses the androidx ViewPager,
   * so the two pagers in the layout must be of these two different classes.
   */
  @NonNull
  public final WrapContentViewPager viewPagerUpper;

  private FragmentSmilesBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox aboutLayout,
      @NonNull TextView border2, @NonNull RadioButton radioButtonMissions,
      @NonNull RadioButton radioButtonRewards, @NonNull RadioGroup radioGroupTabs,
      @NonNull LockableScrollView scrollViewSmiles, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TabLayout tabLayoutDots, @NonNull ViewPager viewPagerLower,
      @NonNull WrapContentViewPager viewPagerUpper) {
    this.rootView = rootView;
    this.aboutLayout = aboutLayout;
    this.border2 = border2;
    this.radioButtonMissions = radioButtonMissions;
    this.radioButtonRewards = radioButtonRewards;
    this.radioGroupTabs = radioGroupTabs;
    this.scrollViewSmiles = scrollViewSmiles;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabLayoutDots = tabLayoutDots;
    this.viewPagerLower = viewPagerLower;
    this.viewPagerUpper = viewPagerUpper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the RelativeLayout root, not the parent, is passed to bind; attaching
    // is done afterwards when asked.
    View root = inflater.inflate(R.layout.fragment_smiles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmilesBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when the block is left by a break it holds the ID that
    // returned null.
    missingId: {
      id = R.id.aboutLayout;
      CheckBox aboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.border2;
      TextView border2 = ViewBindings.findChildViewById(rootView, id);
      if (border2 == null) {
        break missingId;
      }

      id = R.id.radioButtonMissions;
      RadioButton radioButtonMissions = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonMissions == null) {
        break missingId;
      }

      id = R.id.radioButtonRewards;
      RadioButton radioButtonRewards = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonRewards == null) {
        break missingId;
      }

      id = R.id.radioGroupTabs;
      RadioGroup radioGroupTabs = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupTabs == null) {
        break missingId;
      }

      id = R.id.scrollViewSmiles;
      // The assignment casts to LockableScrollView; if the element with this ID is another scroll
      // view class, ClassCastException is thrown here.
      LockableScrollView scrollViewSmiles = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewSmiles == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tabLayoutDots;
      TabLayout tabLayoutDots = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutDots == null) {
        break missingId;
      }

      id = R.id.viewPagerLower;
      ViewPager viewPagerLower = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerLower == null) {
        break missingId;
      }

      id = R.id.viewPagerUpper;
      // Checked last; when it is missing, the nine earlier lookups have all succeeded and the
      // message names viewPagerUpper.
      WrapContentViewPager viewPagerUpper = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerUpper == null) {
        break missingId;
      }

      // The root cast runs only after all ten lookups succeed, so a root that is not a
      // RelativeLayout is reported as ClassCastException.
      return new FragmentSmilesBinding((RelativeLayout) rootView, aboutLayout, border2,
          radioButtonMissions, radioButtonRewards, radioGroupTabs, scrollViewSmiles,
          swipeRefreshLayout, tabLayoutDots, viewPagerLower, viewPagerUpper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
