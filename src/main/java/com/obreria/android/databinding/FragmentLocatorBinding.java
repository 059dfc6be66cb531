/*
 * Binds the locator layout R.layout.fragment_locator to typed fields. inflate creates the tree and
 * passes the root to bind, which finds a TextView, two RadioButtons, their RadioGroup and a
 * WrapContentViewPager by id. The scrollViewLocator field is not looked up but taken from the
 * root, so it and getRoot refer to the same ScrollView. A missing child view stops bind with a
 * NullPointerException naming that id.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.WrapContentViewPager;

public final class FragmentLocatorBinding implements ViewBinding {
  private final ScrollView rootView;

  public final TextView border2;

  public final RadioButton radioButton0;

  public final RadioButton radioButton8;

  public final RadioGroup radioGroupTabs;

  /**
   * Holds the same object as rootView; bind sets it without an id check, so it can never be the
   * cause of the missing-view error.
   */
  public final ScrollView scrollViewLocator;

  public final WrapContentViewPager viewPagerLocator;

  private FragmentLocatorBinding(ScrollView rootView,
      TextView border2,
      RadioButton radioButton0,
      RadioButton radioButton8,
      RadioGroup radioGroupTabs,
      ScrollView scrollViewLocator,
      WrapContentViewPager viewPagerLocator) {
    this.rootView = rootView;
    this.border2 = border2;
    this.radioButton0 = radioButton0;
    this.radioButton8 = radioButton8;
    this.radioGroupTabs = radioGroupTabs;
    this.scrollViewLocator = scrollViewLocator;
    this.viewPagerLocator = viewPagerLocator;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentLocatorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLocatorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added by hand, so bind receives the layout root;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_locator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLocatorBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.border2;
      TextView border2 = ViewBindings.findChildViewById(rootView, id);
      if (border2 == null) {
        break missingId;
      }

      id = R.id.radioButton0;
      RadioButton radioButton0 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton0 == null) {
        break missingId;
      }

      id = R.id.radioButton8;
      RadioButton radioButton8 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton8 == null) {
        break missingId;
      }

      // Example: with radioGroupTabs present and viewPagerLocator absent, the message names
      // viewPagerLocator; the root cast between them cannot fail over a missing id, only with
      // ClassCastException when the root is not a ScrollView.
      id = R.id.radioGroupTabs;
      RadioGroup radioGroupTabs = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupTabs == null) {
        break missingId;
      }

      // The root view itself is the locator scroll view.
      ScrollView scrollViewLocator = (ScrollView) rootView;

      id = R.id.viewPagerLocator;
      WrapContentViewPager viewPagerLocator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerLocator == null) {
        break missingId;
      }

      return new FragmentLocatorBinding((ScrollView) rootView, border2, radioButton0, radioButton8,
          radioGroupTabs, scrollViewLocator, viewPagerLocator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
