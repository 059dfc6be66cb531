/*
 * Binds the fragment_curbside_instore_pickup layout, whose root is a RelativeLayout, to five typed
 * fields: a bottom button and its container, a NestedScrollView, a text view and a
 * WrapContentViewPager. Control runs from either inflate overload through bind to the private
 * constructor. bind throws NullPointerException naming the first ID it cannot find beneath the
 * root.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.WrapContentViewPager;
import com.obreria.android.custom.FancyButton;

public final class FragmentCurbsideInstorePickupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FancyButton bottomButton;

  @NonNull
  public final LinearLayout bottomButtonLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvIamHere;

  @NonNull
  public final WrapContentViewPager viewPager;

  private FragmentCurbsideInstorePickupBinding(@NonNull RelativeLayout rootView,
      @NonNull FancyButton bottomButton, @NonNull LinearLayout bottomButtonLayout,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvIamHere,
      @NonNull WrapContentViewPager viewPager) {
    this.rootView = rootView;
    this.bottomButton = bottomButton;
    this.bottomButtonLayout = bottomButtonLayout;
    this.scrollView = scrollView;
    this.tvIamHere = tvIamHere;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurbsideInstorePickupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurbsideInstorePickupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params can be derived; attachment happens
    // separately, so the returned view is always the layout root.
    View root = inflater.inflate(R.layout.fragment_curbside_instore_pickup, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurbsideInstorePickupBinding bind(@NonNull View rootView) {
    // Every lookup that fails jumps out of the block so the missing ID can be reported.
    int id;
    // Lookups run in field order. For example, if scrollView is absent, bottomButton and
    // bottomButtonLayout are found, id holds R.id.scrollView at the break, and the last two
    // lookups are skipped.
    missingId: {
      id = R.id.bottomButton;
      FancyButton bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.bottomButtonLayout;
      LinearLayout bottomButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_iam_here;
      TextView tvIamHere = ViewBindings.findChildViewById(rootView, id);
      if (tvIamHere == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The view under this ID must be a WrapContentViewPager; a view of another class raises
      // ClassCastException at this assignment rather than the missing-ID error.
      WrapContentViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all five lookups succeed.
      return new FragmentCurbsideInstorePickupBinding((RelativeLayout) rootView, bottomButton,
          bottomButtonLayout, scrollView, tvIamHere, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
