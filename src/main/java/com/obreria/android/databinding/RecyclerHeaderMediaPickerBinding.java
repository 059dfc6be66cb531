/*
 * Binds the recycler_header_media_picker layout: a LinearLayout root with one TextView,
 * galleryNameTextView. Both inflate overloads delegate to bind, which throws a
 * NullPointerException naming the ID if that TextView is absent.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

// 数据绑定类：媒体选择器列表头部
public final class RecyclerHeaderMediaPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView galleryNameTextView;

  private RecyclerHeaderMediaPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView galleryNameTextView) {
    this.rootView = rootView;
    this.galleryNameTextView = galleryNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerHeaderMediaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerHeaderMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so bind receives the LinearLayout root rather than the parent; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.recycler_header_media_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerHeaderMediaPickerBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only be R.id.galleryNameTextView when the throw below is
    // reached.
    missingId: {
      id = R.id.galleryNameTextView;
      TextView galleryNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (galleryNameTextView == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after the lookup, so a missing TextView is reported before
      // a wrong root type.
      return new RecyclerHeaderMediaPickerBinding((LinearLayout) rootView, galleryNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
