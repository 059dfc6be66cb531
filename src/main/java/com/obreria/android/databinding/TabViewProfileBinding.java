/*
 * Binds the tab_view_profile layout, a LinearLayout root with two TextViews for a tab's number and
 * text. inflate builds the view tree, attaches it to parent only when asked, and passes it to
 * bind. bind finds both TextViews by ID and throws, naming the first one missing.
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

public final class TabViewProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewTabNumber;

  @NonNull
  public final TextView textViewTabText;

  private TabViewProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewTabNumber, @NonNull TextView textViewTabText) {
    this.rootView = rootView;
    this.textViewTabNumber = textViewTabNumber;
    this.textViewTabText = textViewTabText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabViewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater for layout params only. Attachment, when requested, happens
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tab_view_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabViewProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the ID just tried. For example, a
    // missing textViewTabText leaves id = R.id.textViewTabText for the message below.
    missingId: {
      id = R.id.textViewTabNumber;
      TextView textViewTabNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewTabNumber == null) {
        break missingId;
      }

      id = R.id.textViewTabText;
      TextView textViewTabText = ViewBindings.findChildViewById(rootView, id);
      if (textViewTabText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new TabViewProfileBinding((LinearLayout) rootView, textViewTabNumber, textViewTabText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
