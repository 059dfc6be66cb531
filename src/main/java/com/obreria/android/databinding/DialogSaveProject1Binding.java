/*
 * Binds the dialog_save_project_1 layout: a LinearLayout root holding four FancyButton views. Both
 * inflate overloads inflate the layout and pass the result to bind. bind looks up each of the four
 * buttons in alphabetical field order and constructs the binding only if none is missing. The
 * first absent ID stops the search and is reported by name in a NullPointerException.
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
import com.obreria.android.custom.FancyButton;

/**
 * Holds only references found at bind time. Views added to the tree later are not reflected here.
 */
public final class DialogSaveProject1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancyButton cancelSaveButton;

  @NonNull
  public final FancyButton exportVideoButton;

  @NonNull
  public final FancyButton saveAndPublishButton;

  @NonNull
  public final FancyButton saveForLaterButton;

  private DialogSaveProject1Binding(@NonNull LinearLayout rootView,
      @NonNull FancyButton cancelSaveButton, @NonNull FancyButton exportVideoButton,
      @NonNull FancyButton saveAndPublishButton, @NonNull FancyButton saveForLaterButton) {
    this.rootView = rootView;
    this.cancelSaveButton = cancelSaveButton;
    this.exportVideoButton = exportVideoButton;
    this.saveAndPublishButton = saveAndPublishButton;
    this.saveForLaterButton = saveForLaterButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveProject1Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent layout parameters. Any attaching or dialog setup is
    // up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveProject1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. parent serves only for layout parameters, and attachment
    // follows by hand when requested.
    View root = inflater.inflate(R.layout.dialog_save_project_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveProject1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go cancelSaveButton, exportVideoButton, saveAndPublishButton, saveForLaterButton.
    // With id assigned before each search, a break leaves id at the failing one. For example, if
    // only saveForLaterButton is missing, the first three lookups succeed and the message names
    // saveForLaterButton.
    missingId: {
      id = R.id.cancelSaveButton;
      FancyButton cancelSaveButton = rootView.findViewById(id);
      if (cancelSaveButton == null) {
        break missingId;
      }

      id = R.id.exportVideoButton;
      FancyButton exportVideoButton = rootView.findViewById(id);
      if (exportVideoButton == null) {
        break missingId;
      }

      id = R.id.saveAndPublishButton;
      FancyButton saveAndPublishButton = rootView.findViewById(id);
      if (saveAndPublishButton == null) {
        break missingId;
      }

      id = R.id.saveForLaterButton;
      FancyButton saveForLaterButton = rootView.findViewById(id);
      if (saveForLaterButton == null) {
        break missingId;
      }

      // Reached only when all four buttons were found. The cast throws ClassCastException if the
      // root element is not a LinearLayout.
      return new DialogSaveProject1Binding((LinearLayout) rootView, cancelSaveButton,
          exportVideoButton, saveAndPublishButton, saveForLaterButton);
    }
    // Resolves the failing id to its package:type/entry name. An id unknown to these resources
    // raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
