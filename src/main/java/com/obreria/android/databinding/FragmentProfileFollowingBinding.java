/*
 * Binds the fragment_profile_following layout, a LinearLayout root holding a FancyButton with id
 * buttonFindFriends and a LinearLayout with id linearLayoutFollowing. inflate calls bind on the
 * fresh root. bind looks the two children up in that order and builds the binding only after both
 * are found, so a caller holding an instance can use either field without a null check.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentProfileFollowingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancyButton buttonFindFriends;

  @NonNull
  public final LinearLayout linearLayoutFollowing;

  private FragmentProfileFollowingBinding(@NonNull LinearLayout rootView,
      @NonNull FancyButton buttonFindFriends, @NonNull LinearLayout linearLayoutFollowing) {
    this.rootView = rootView;
    this.buttonFindFriends = buttonFindFriends;
    this.linearLayoutFollowing = linearLayoutFollowing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileFollowingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileFollowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_following, parent, false);
    // The layout was inflated against parent but not attached, so this adds it once per call.
    // Calling inflate with attachToParent true twice on the same parent adds two separate copies.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileFollowingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so if both children are absent the exception names
      // buttonFindFriends, not linearLayoutFollowing.
      id = R.id.buttonFindFriends;
      FancyButton buttonFindFriends = rootView.findViewById(id);
      if (buttonFindFriends == null) {
        break missingId;
      }

      id = R.id.linearLayoutFollowing;
      LinearLayout linearLayoutFollowing = rootView.findViewById(id);
      if (linearLayoutFollowing == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other view class passed to bind
      // throws ClassCastException here.
      return new FragmentProfileFollowingBinding((LinearLayout) rootView, buttonFindFriends,
          linearLayoutFollowing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
