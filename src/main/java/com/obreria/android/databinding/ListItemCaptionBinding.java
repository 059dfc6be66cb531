/*
 * Binds the list_item_caption layout: a LinearLayout root holding a text view, a CaptionTrimBar
 * and a remove button. inflate builds the tree and hands it to bind. bind resolves the three
 * children by id and throws naming the first one absent; otherwise it wraps them together with the
 * cast root.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.custom.CaptionTrimBar;

public final class ListItemCaptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final CaptionTrimBar captionTrimBar;

  @NonNull
  public final Button removeCaptionButton;

  /**
   * Only bind calls this, after all three lookups have succeeded.
   */
  private ListItemCaptionBinding(@NonNull LinearLayout rootView, @NonNull TextView captionText,
      @NonNull CaptionTrimBar captionTrimBar, @NonNull Button removeCaptionButton) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.captionTrimBar = captionTrimBar;
    this.removeCaptionButton = removeCaptionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCaptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCaptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is left to the check below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_caption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCaptionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so it can be reported below.
    int id;
    missingId: {
      id = R.id.captionText;
      TextView captionText = rootView.findViewById(id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.captionTrimBar;
      CaptionTrimBar captionTrimBar = rootView.findViewById(id);
      if (captionTrimBar == null) {
        break missingId;
      }

      id = R.id.removeCaptionButton;
      Button removeCaptionButton = rootView.findViewById(id);
      if (removeCaptionButton == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a root that is not a LinearLayout fails
      // here with ClassCastException.
      return new ListItemCaptionBinding((LinearLayout) rootView, captionText, captionTrimBar,
          removeCaptionButton);
    }
    // Resolves the failing id to its package:type/entry name so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
