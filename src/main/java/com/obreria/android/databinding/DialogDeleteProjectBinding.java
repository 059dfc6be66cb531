/*
 * Binds the dialog_delete_project layout, whose LinearLayout root contains three TextView
 * children. The inflate overloads create the view tree and pass it to bind. bind searches the tree
 * for each child in turn, then either returns a binding with all references filled or throws,
 * naming the ID that had no match.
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

public final class DialogDeleteProjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain TextView even though its name ends in Button, so click handling is set
   * through the generic View listener API.
   */
  @NonNull
  public final TextView deleteCancelButton;

  @NonNull
  public final TextView deleteConfirmButton;

  @NonNull
  public final TextView deleteText;

  private DialogDeleteProjectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteCancelButton, @NonNull TextView deleteConfirmButton,
      @NonNull TextView deleteText) {
    this.rootView = rootView;
    this.deleteCancelButton = deleteCancelButton;
    this.deleteConfirmButton = deleteConfirmButton;
    this.deleteText = deleteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout parameters. Match-parent sizes declared on
    // the root element therefore only take effect once the caller places it in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches through the inflater, because parent is used only for layout
    // parameters. A true attachToParent with a null parent fails at the addView call.
    View root = inflater.inflate(R.layout.dialog_delete_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteProjectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each findViewById keeps the break target informative. For example, if
    // deleteConfirmButton is absent, the exception reports R.id.deleteConfirmButton and deleteText
    // is never looked up.
    missingId: {
      id = R.id.deleteCancelButton;
      TextView deleteCancelButton = rootView.findViewById(id);
      if (deleteCancelButton == null) {
        break missingId;
      }

      id = R.id.deleteConfirmButton;
      TextView deleteConfirmButton = rootView.findViewById(id);
      if (deleteConfirmButton == null) {
        break missingId;
      }

      id = R.id.deleteText;
      TextView deleteText = rootView.findViewById(id);
      if (deleteText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. The three TextViews may sit
      // anywhere below it, since findViewById searches the whole subtree.
      return new DialogDeleteProjectBinding((LinearLayout) rootView, deleteCancelButton,
          deleteConfirmButton, deleteText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
