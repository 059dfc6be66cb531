/*
 * Binds the list_item_project_filter_bookmark layout, a LinearLayout root holding a SwitchCompat
 * and a text view. inflate hands its root to bind. bind looks up switchBookmark, then textView13,
 * and throws naming whichever is missing first, or builds the binding when both exist.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class ListItemProjectFilterBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat switchBookmark;

  @NonNull
  public final TextView textView13;

  /**
   * Reached only through bind, once both children have been found.
   */
  private ListItemProjectFilterBookmarkBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat switchBookmark, @NonNull TextView textView13) {
    this.rootView = rootView;
    this.switchBookmark = switchBookmark;
    this.textView13 = textView13;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProjectFilterBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProjectFilterBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the row root rather than parent.
    View root = inflater.inflate(R.layout.list_item_project_filter_bookmark, parent, false);
    if (attachToParent) {
      // parent must be non-null to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProjectFilterBookmarkBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so it can be reported below.
    int id;
    missingId: {
      id = R.id.switchBookmark;
      SwitchCompat switchBookmark = rootView.findViewById(id);
      if (switchBookmark == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = rootView.findViewById(id);
      if (textView13 == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a LinearLayout fails with
      // ClassCastException only after both lookups have succeeded.
      return new ListItemProjectFilterBookmarkBinding((LinearLayout) rootView, switchBookmark,
          textView13);
    }
    // Converts the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
