/*
 * Wraps the dialog_comment_post layout: a LinearLayout root holding two FancyButton views and a
 * FormMultilineTextField. The two inflate overloads funnel into bind. bind resolves the three
 * children in declaration order and builds the binding only when every one is found; otherwise it
 * throws with the resource name of the first absent ID.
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
import com.obreria.android.custom.FormMultilineTextField;

public final class DialogCommentPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancyButton cancelButton;

  @NonNull
  public final FancyButton postButton;

  @NonNull
  public final FormMultilineTextField textFieldComment;

  private DialogCommentPostBinding(@NonNull LinearLayout rootView,
      @NonNull FancyButton cancelButton, @NonNull FancyButton postButton,
      @NonNull FormMultilineTextField textFieldComment) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.postButton = postButton;
    this.textFieldComment = textFieldComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false, so parent only contributes layout parameters, and
    // attachment happens through the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_comment_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentPostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run cancelButton, then postButton, then textFieldComment, and the first failure
    // exits the block. If both buttons were missing, the message would name cancelButton only,
    // because postButton is never searched.
    missingId: {
      id = R.id.cancelButton;
      FancyButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.postButton;
      FancyButton postButton = rootView.findViewById(id);
      if (postButton == null) {
        break missingId;
      }

      id = R.id.textFieldComment;
      FormMultilineTextField textFieldComment = rootView.findViewById(id);
      if (textFieldComment == null) {
        break missingId;
      }

      // All three views are non-null here. The root cast throws ClassCastException if the layout's
      // top element is not a LinearLayout.
      return new DialogCommentPostBinding((LinearLayout) rootView, cancelButton, postButton,
          textFieldComment);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. For
    // an id unknown to these resources it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
