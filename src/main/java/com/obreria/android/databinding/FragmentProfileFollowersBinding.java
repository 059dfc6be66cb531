/*
 * Binds the fragment_profile_followers layout: a LinearLayout root holding one required
 * LinearLayout with id linearLayoutFollowers. inflate and bind take the same route as the other
 * bindings, with a single lookup. bind either returns a complete binding or throws a
 * NullPointerException that names linearLayoutFollowers.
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

public final class FragmentProfileFollowersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutFollowers;

  private FragmentProfileFollowersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutFollowers) {
    this.rootView = rootView;
    this.linearLayoutFollowers = linearLayoutFollowers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileFollowersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileFollowersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_followers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileFollowersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.linearLayoutFollowers;
      // findViewById searches rootView and all its descendants, so the match may sit at any depth,
      // or be rootView itself if it carries this id.
      LinearLayout linearLayoutFollowers = rootView.findViewById(id);
      if (linearLayoutFollowers == null) {
        break missingId;
      }

      // rootView and linearLayoutFollowers are stored as separate references; getRoot returns
      // rootView, and the cast makes a non-LinearLayout root throw ClassCastException.
      return new FragmentProfileFollowersBinding((LinearLayout) rootView, linearLayoutFollowers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
