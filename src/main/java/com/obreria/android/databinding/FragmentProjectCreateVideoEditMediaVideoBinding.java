/*
 * Holds direct references to the NSViewPager and TabLayoutWithArrow children of a
 * LinearLayout-rooted layout. The inflate overloads build the tree and pass the root to bind. bind
 * finds both children by ID and builds the instance only if neither is missing.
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
import com.obreria.android.custom.NSViewPager;
import com.obreria.android.custom.TabLayoutWithArrow;

public final class FragmentProjectCreateVideoEditMediaVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NSViewPager container;

  @NonNull
  public final TabLayoutWithArrow tabs;

  private FragmentProjectCreateVideoEditMediaVideoBinding(@NonNull LinearLayout rootView,
      @NonNull NSViewPager container, @NonNull TabLayoutWithArrow tabs) {
    this.rootView = rootView;
    this.container = container;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaVideoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaVideoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching and from returning the parent, so bind receives the
    // layout root whether or not addView runs below.
    View root = inflater.inflate(R.layout.fragment_project_create_video_edit_media_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below by its ID.
    int id;
    missingId: {
      id = R.id.container;
      // R.id.container names a WrapContentViewPager in other layouts; here the view under it must
      // be an NSViewPager, or the typed assignment throws ClassCastException.
      NSViewPager container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayoutWithArrow tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      return new FragmentProjectCreateVideoEditMediaVideoBinding((LinearLayout) rootView, container,
          tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
