/*
 * Gives typed access to the theme layout: a ScrollView root containing a GLPreviewVideoFrame
 * preview, a TextView, and a HorizontalScrollView with a LinearLayout. inflate produces the view
 * tree and hands it to bind. bind looks up the four views in a fixed order. The first one that is
 * absent stops the search and its resource name goes into a NullPointerException, so the
 * constructor only runs once every field has a view.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.custom.GLPreviewVideoFrame;

public final class FragmentProjectCreateVideoThemeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final GLPreviewVideoFrame previewVideoView;

  @NonNull
  public final TextView themeStatic;

  @NonNull
  public final HorizontalScrollView themeView;

  @NonNull
  public final LinearLayout themeViewLayout;

  private FragmentProjectCreateVideoThemeBinding(@NonNull ScrollView rootView,
      @NonNull GLPreviewVideoFrame previewVideoView, @NonNull TextView themeStatic,
      @NonNull HorizontalScrollView themeView, @NonNull LinearLayout themeViewLayout) {
    this.rootView = rootView;
    this.previewVideoView = previewVideoView;
    this.themeStatic = themeStatic;
    this.themeView = themeView;
    this.themeViewLayout = themeViewLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateVideoThemeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateVideoThemeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind gets the layout root; parent, if given, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_project_create_video_theme, parent, false);
    if (attachToParent) {
      // A true flag needs a non-null parent, or this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateVideoThemeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null; if both themeStatic and
      // themeViewLayout were absent, only themeStatic would be reported.
      id = R.id.previewVideoView;
      GLPreviewVideoFrame previewVideoView = rootView.findViewById(id);
      if (previewVideoView == null) {
        break missingId;
      }

      id = R.id.themeStatic;
      TextView themeStatic = rootView.findViewById(id);
      if (themeStatic == null) {
        break missingId;
      }

      id = R.id.themeView;
      HorizontalScrollView themeView = rootView.findViewById(id);
      if (themeView == null) {
        break missingId;
      }

      id = R.id.themeViewLayout;
      // themeViewLayout is found from the root like the others, so this lookup does not check that
      // it sits inside themeView.
      LinearLayout themeViewLayout = rootView.findViewById(id);
      if (themeViewLayout == null) {
        break missingId;
      }

      // All four lookups succeeded; the root must also be a ScrollView, or the cast throws
      // ClassCastException.
      return new FragmentProjectCreateVideoThemeBinding((ScrollView) rootView, previewVideoView,
          themeStatic, themeView, themeViewLayout);
    }
    // id still holds the ID whose lookup broke out of the block, and it becomes the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
