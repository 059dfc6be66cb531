/*
 * Holds direct references to the two children of a LinearLayout-rooted layout, a
 * WrapContentViewPager and a TabLayoutWithArrow, so callers reach the pager and tabs without
 * repeated lookups. The inflate overloads build the tree and pass its root to bind. bind finds
 * both children by ID and throws NullPointerException naming the first one missing.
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
import com.obreria.android.WrapContentViewPager;
import com.obreria.android.custom.TabLayoutWithArrow;

public final class FragmentProjectCreateVideoEditMediaPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WrapContentViewPager container;

  @NonNull
  public final TabLayoutWithArrow tabs;

  private FragmentProjectCreateVideoEditMediaPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull WrapContentViewPager container, @NonNull TabLayoutWithArrow tabs) {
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
  public static FragmentProjectCreateVideoEditMediaPhotoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaPhotoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching happens through addView below, so the
    // root handed to bind is the layout's own root.
    View root = inflater.inflate(R.layout.fragment_project_create_video_edit_media_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaPhotoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below by its ID.
    int id;
    missingId: {
      id = R.id.container;
      // The result of findViewById is cast to the variable's type, so a view of any other class
      // under this ID throws ClassCastException rather than yielding null.
      WrapContentViewPager container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayoutWithArrow tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      return new FragmentProjectCreateVideoEditMediaPhotoBinding((LinearLayout) rootView, container,
          tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
