/*
 * Binds a LinearLayout help row with a switch and its text label. inflate loads the layout and
 * passes the root to bind. bind finds the switch and then the label, and throws if either is
 * missing.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class RecyclerItemHelpHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view in the layout must be a SwitchCompat or a subclass of it. Otherwise the assignment
   * from findChildViewById in bind fails with ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchHints;

  @NonNull
  public final TextView textViewHints;

  private RecyclerItemHelpHintBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat switchHints, @NonNull TextView textViewHints) {
    this.rootView = rootView;
    this.switchHints = switchHints;
    this.textViewHints = textViewHints;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemHelpHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemHelpHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters, and attaching is a separate addView
    // step that needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_item_help_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemHelpHintBinding bind(@NonNull View rootView) {
    int id;
    // If switchHints is missing, id stays R.id.switchHints and textViewHints is never searched
    // for, so the message names the switch even when both views are gone.
    missingId: {
      id = R.id.switchHints;
      SwitchCompat switchHints = ViewBindings.findChildViewById(rootView, id);
      if (switchHints == null) {
        break missingId;
      }

      id = R.id.textViewHints;
      TextView textViewHints = ViewBindings.findChildViewById(rootView, id);
      if (textViewHints == null) {
        break missingId;
      }

      // The constructor runs only after both lookups succeed, and the root cast requires a
      // LinearLayout.
      return new RecyclerItemHelpHintBinding((LinearLayout) rootView, switchHints, textViewHints);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
