/*
 * Binds the curbside pick-up layout to typed view references. inflate builds the view tree and
 * hands its root to bind, which looks up five required children by ID and wraps them in an
 * immutable holder. Callers with an existing root can call bind directly. A missing child stops
 * bind with a NullPointerException naming that view, so a returned instance never holds a null
 * field.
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

public final class FragmentCurbsidePickUpBinding implements ViewBinding {
  /**
   * Root of the layout as passed to bind; the public fields below are views found beneath it.
   */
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

  private FragmentCurbsidePickUpBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentCurbsidePickUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is built without a container's layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurbsidePickUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so bind always receives the layout root itself rather
    // than parent; addView attaches it afterward, and a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_curbside_pick_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurbsidePickUpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break leaves it holding the first required ID not found.
    // If scrollView is absent, the break comes at the third check, the last two lookups never run,
    // and the error names scrollView.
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
      WrapContentViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even after all
      // five children were found.
      return new FragmentCurbsidePickUpBinding((RelativeLayout) rootView, bottomButton,
          bottomButtonLayout, scrollView, tvIamHere, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
