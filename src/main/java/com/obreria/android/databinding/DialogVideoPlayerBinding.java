/*
 * Binds the dialog_video_player layout, a LinearLayout root holding a single PreviewVideoFrame
 * child, and hands both out to callers. The inflate overloads inflate the layout and defer to
 * bind, which finds the child by id or throws naming it.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.PreviewVideoFrame;

public final class DialogVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PreviewVideoFrame videoPlayer;

  private DialogVideoPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull PreviewVideoFrame videoPlayer) {
    this.rootView = rootView;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so the inflated root is what gets bound
    // either way; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.videoPlayer;
      // The generic lookup result is cast to PreviewVideoFrame on assignment. A view with this id
      // of another type therefore throws ClassCastException rather than yielding null.
      PreviewVideoFrame videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      return new DialogVideoPlayerBinding((LinearLayout) rootView, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
