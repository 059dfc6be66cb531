/*
 * Binds the dialog_save_project_2 layout, a LinearLayout root with two FancyButton children. The
 * inflate overloads feed the inflated tree into bind. bind finds both buttons by ID in order, then
 * either wraps them or throws, naming the first ID it could not find.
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

public final class DialogSaveProject2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares its ID, R.id.cancelButton, with the comment-post and save-story bindings. The ID is not
   * unique per layout, so bind must be given this layout's tree for the FancyButton type to match.
   */
  @NonNull
  public final FancyButton cancelButton;

  @NonNull
  public final FancyButton publishButton;

  private DialogSaveProject2Binding(@NonNull LinearLayout rootView,
      @NonNull FancyButton cancelButton, @NonNull FancyButton publishButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.publishButton = publishButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveProject2Binding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root gets no layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveProject2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters to the inflater. The explicit addView below does the
    // attaching, and it throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_save_project_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveProject2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // cancelButton is searched before publishButton. When both are missing, only cancelButton
    // appears in the error.
    missingId: {
      id = R.id.cancelButton;
      FancyButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.publishButton;
      FancyButton publishButton = rootView.findViewById(id);
      if (publishButton == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException on any other root type, after both
      // lookups succeed.
      return new DialogSaveProject2Binding((LinearLayout) rootView, cancelButton, publishButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
