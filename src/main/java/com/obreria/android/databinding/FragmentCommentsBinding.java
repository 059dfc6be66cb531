/*
 * Binds the fragment_comments layout: a LinearLayout root holding three RadioButtons, a RadioGroup
 * and a ViewPager. Both inflate overloads end in bind. bind searches the tree for the five
 * children in field order and throws, naming the first ID that has no match, so a returned binding
 * has every field set. The binding only locates views and wires no behaviour between the radio
 * group and the pager.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.obreria.android.R;

public final class FragmentCommentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID anywhere in the tree. bind does not check that this button, or either of the other
   * two, actually sits inside radioGroupTabs.
   */
  @NonNull
  public final RadioButton radioButton0;

  @NonNull
  public final RadioButton radioButton8;

  @NonNull
  public final RadioButton radioButton9;

  @NonNull
  public final RadioGroup radioGroupTabs;

  /**
   * Declared as the androidx ViewPager class, so the layout must use that widget type at
   * R.id.viewPagerComments for the assignment to succeed.
   */
  @NonNull
  public final ViewPager viewPagerComments;

  private FragmentCommentsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButton0, @NonNull RadioButton radioButton8,
      @NonNull RadioButton radioButton9, @NonNull RadioGroup radioGroupTabs,
      @NonNull ViewPager viewPagerComments) {
    this.rootView = rootView;
    this.radioButton0 = radioButton0;
    this.radioButton8 = radioButton8;
    this.radioButton9 = radioButton9;
    this.radioGroupTabs = radioGroupTabs;
    this.viewPagerComments = viewPagerComments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without container layout parameters. A fragment would
    // normally call the three-argument form with its container instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and parent supplies only layout parameters. With attachToParent
    // true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Five lookups run in order: radioButton0, radioButton8, radioButton9, radioGroupTabs,
    // viewPagerComments. id tracks the current one, so a break reports exactly the first missing
    // ID. For example, if radioButton9 and the pager were both absent, only radioButton9 would be
    // named.
    missingId: {
      id = R.id.radioButton0;
      RadioButton radioButton0 = rootView.findViewById(id);
      if (radioButton0 == null) {
        break missingId;
      }

      id = R.id.radioButton8;
      RadioButton radioButton8 = rootView.findViewById(id);
      if (radioButton8 == null) {
        break missingId;
      }

      id = R.id.radioButton9;
      RadioButton radioButton9 = rootView.findViewById(id);
      if (radioButton9 == null) {
        break missingId;
      }

      id = R.id.radioGroupTabs;
      RadioGroup radioGroupTabs = rootView.findViewById(id);
      if (radioGroupTabs == null) {
        break missingId;
      }

      id = R.id.viewPagerComments;
      ViewPager viewPagerComments = rootView.findViewById(id);
      if (viewPagerComments == null) {
        break missingId;
      }

      // Reached with all five views non-null. The root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new FragmentCommentsBinding((LinearLayout) rootView, radioButton0, radioButton8,
          radioButton9, radioGroupTabs, viewPagerComments);
    }
    // Converts the failing id into its package:type/entry name. An id not present in these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
