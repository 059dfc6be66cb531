/*
 * Binds the dialog_contact_us layout, rooted at a LinearLayout, to its two required views,
 * contactLayout and okayButton. inflate builds the tree and hands its root to bind, which throws
 * if either child is missing, so a returned binding always holds both.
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
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class DialogContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactLayout;

  @NonNull
  public final TextView okayButton;

  private DialogContactUsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactLayout, @NonNull TextView okayButton) {
    this.rootView = rootView;
    this.contactLayout = contactLayout;
    this.okayButton = okayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.dialog_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContactUsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID.
    int id;
    missingId: {
      id = R.id.contactLayout;
      LinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      // Checked only after contactLayout is found, so if both are missing contactLayout is named.
      id = R.id.okayButton;
      TextView okayButton = ViewBindings.findChildViewById(rootView, id);
      if (okayButton == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new DialogContactUsBinding((LinearLayout) rootView, contactLayout, okayButton);
    }
    // getResourceName turns the ID into a package:id/entry name, for example ending in
    // id/okayButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
