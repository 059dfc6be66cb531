/*
 * Holds direct references to the duration controls of a LinearLayout-rooted layout: an add button,
 * a subtract button and a text view. inflate builds the tree and passes the root to bind. bind
 * finds the three children by ID in order and calls the private constructor only once all are
 * present. The fields are final, so callers wire listeners and update the text through the same
 * instance for the life of the view tree.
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

public final class FragmentProjectCreateVideoEditMediaPhotoDurationBinding implements ViewBinding {
  /**
   * Same object as the root passed to bind, cast to LinearLayout there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button durationAddButton;

  @NonNull
  public final Button durationSubtractButton;

  @NonNull
  public final TextView durationTextView;

  private FragmentProjectCreateVideoEditMediaPhotoDurationBinding(@NonNull LinearLayout rootView,
      @NonNull Button durationAddButton, @NonNull Button durationSubtractButton,
      @NonNull TextView durationTextView) {
    this.rootView = rootView;
    this.durationAddButton = durationAddButton;
    this.durationSubtractButton = durationSubtractButton;
    this.durationTextView = durationTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaPhotoDurationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is left for the caller to
    // attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaPhotoDurationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the inflater from returning the parent in place of the layout
    // root; addView then attaches the root only if asked.
    View root = inflater.inflate(R.layout.fragment_project_create_video_edit_media_photo_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateVideoEditMediaPhotoDurationBinding bind(
      @NonNull View rootView) {
    // A missing view breaks out of the block and is reported below by its ID.
    int id;
    missingId: {
      // The add button is checked first, so if it and the text view are both missing the message
      // names only the add button.
      id = R.id.durationAddButton;
      Button durationAddButton = rootView.findViewById(id);
      if (durationAddButton == null) {
        break missingId;
      }

      id = R.id.durationSubtractButton;
      Button durationSubtractButton = rootView.findViewById(id);
      if (durationSubtractButton == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = rootView.findViewById(id);
      if (durationTextView == null) {
        break missingId;
      }

      return new FragmentProjectCreateVideoEditMediaPhotoDurationBinding((LinearLayout) rootView,
          durationAddButton, durationSubtractButton, durationTextView);
    }
    // id is assigned before each lookup, which is why it still names the failed view once control
    // leaves the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
