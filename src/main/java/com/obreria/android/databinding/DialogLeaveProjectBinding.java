/*
 * Binds the dialog_leave_project layout: a LinearLayout root with two TextView children. Callers
 * inflate through either overload or call bind on an existing tree. bind resolves the two children
 * in order and returns a binding only when both exist, and throws with the first missing ID's
 * resource name otherwise.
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

public final class DialogLeaveProjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leaveCancelButton;

  @NonNull
  public final TextView leaveConfirmButton;

  private DialogLeaveProjectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView leaveCancelButton, @NonNull TextView leaveConfirmButton) {
    this.rootView = rootView;
    this.leaveCancelButton = leaveCancelButton;
    this.leaveConfirmButton = leaveConfirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLeaveProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout parameters are generated from a container, and the root stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLeaveProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so even with attachToParent true the view is only
    // added after inflation, by addView. A null parent at that point throws.
    View root = inflater.inflate(R.layout.dialog_leave_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLeaveProjectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Two lookups run in order. leaveCancelButton is checked first, so if both IDs are absent the
    // exception names leaveCancelButton.
    missingId: {
      id = R.id.leaveCancelButton;
      TextView leaveCancelButton = rootView.findViewById(id);
      if (leaveCancelButton == null) {
        break missingId;
      }

      id = R.id.leaveConfirmButton;
      TextView leaveConfirmButton = rootView.findViewById(id);
      if (leaveConfirmButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A different root type throws ClassCastException rather
      // than the missing-view exception.
      return new DialogLeaveProjectBinding((LinearLayout) rootView, leaveCancelButton,
          leaveConfirmButton);
    }
    // The numeric id left by the failed lookup is converted to its package:type/entry name, making
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
