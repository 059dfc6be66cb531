/*
 * Binds the dialog_save_story_2 layout: a LinearLayout root with two TextView children. It follows
 * the same inflate-then-bind path as its sibling bindings. bind resolves both children by ID and
 * throws with the first missing ID's name, so it never returns a binding with a null field.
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

import com.obreria.android.R;

public final class DialogSaveStory2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same R.id.cancelButton constant as DialogSaveProject2Binding, but is typed TextView
   * here. Binding a tree from the other layout would need its views to be TextViews for the
   * assignment to succeed.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView publishButton;

  private DialogSaveStory2Binding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull TextView publishButton) {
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
  public static DialogSaveStory2Binding inflate(@NonNull LayoutInflater inflater) {
    // Supplies no parent, so the root is left detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveStory2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater here. It happens by hand below, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_save_story_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveStory2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search so the throw below can name the missing view. For example, if
    // only publishButton is absent, cancelButton is found first and the message names
    // publishButton.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.publishButton;
      TextView publishButton = rootView.findViewById(id);
      if (publishButton == null) {
        break missingId;
      }

      // Requires a LinearLayout root. Any other type throws ClassCastException once both children
      // have been found.
      return new DialogSaveStory2Binding((LinearLayout) rootView, cancelButton, publishButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
