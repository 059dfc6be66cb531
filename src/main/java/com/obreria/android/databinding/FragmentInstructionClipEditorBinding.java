/*
 * Binds the fragment_instruction_clip_editor layout: a ScrollView root holding a LinearLayout, a
 * PreviewVideoFrame and a VideoScrubBar. The inflate overloads build the view tree and hand it to
 * bind. bind looks up the three children by ID in order and returns a binding only if all are
 * present; otherwise it throws, naming the first missing ID.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.custom.PreviewVideoFrame;
import com.obreria.android.custom.VideoScrubBar;

public final class FragmentInstructionClipEditorBinding implements ViewBinding {
  /**
   * Typed as ScrollView, which getRoot also returns, so callers get the scrolling container
   * without casting.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout instructionListLayout;

  /**
   * Typed as the project's PreviewVideoFrame class, so the view at R.id.instructionVideoPreview
   * must be that class for the assignment in bind to succeed. The same holds for videoScrubBar.
   */
  @NonNull
  public final PreviewVideoFrame instructionVideoPreview;

  @NonNull
  public final VideoScrubBar videoScrubBar;

  private FragmentInstructionClipEditorBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout instructionListLayout,
      @NonNull PreviewVideoFrame instructionVideoPreview, @NonNull VideoScrubBar videoScrubBar) {
    this.rootView = rootView;
    this.instructionListLayout = instructionListLayout;
    this.instructionVideoPreview = instructionVideoPreview;
    this.videoScrubBar = videoScrubBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstructionClipEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent. The root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstructionClipEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and parent is used only for layout parameters. Attaching
    // is done explicitly below, and it requires a non-null parent when requested.
    View root = inflater.inflate(R.layout.fragment_instruction_clip_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstructionClipEditorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The three lookups run as instructionListLayout, instructionVideoPreview, videoScrubBar, with
    // id set before each. If the preview frame is missing, the scrub bar is never searched and the
    // exception names instructionVideoPreview.
    missingId: {
      id = R.id.instructionListLayout;
      LinearLayout instructionListLayout = rootView.findViewById(id);
      if (instructionListLayout == null) {
        break missingId;
      }

      id = R.id.instructionVideoPreview;
      PreviewVideoFrame instructionVideoPreview = rootView.findViewById(id);
      if (instructionVideoPreview == null) {
        break missingId;
      }

      id = R.id.videoScrubBar;
      VideoScrubBar videoScrubBar = rootView.findViewById(id);
      if (videoScrubBar == null) {
        break missingId;
      }

      // All children are non-null here. The root must be a ScrollView or this cast throws
      // ClassCastException.
      return new FragmentInstructionClipEditorBinding((ScrollView) rootView, instructionListLayout,
          instructionVideoPreview, videoScrubBar);
    }
    // Turns the failing id into its package:type/entry name. An id absent from these resources
    // raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
