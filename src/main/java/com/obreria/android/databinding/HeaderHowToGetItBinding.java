/*
 * Binds the how-to-get-it header layout, a LinearLayout root with two TextViews, to typed fields.
 * inflate builds the tree from R.layout.header_how_to_get_it and passes it to bind. bind requires
 * both children and throws a NullPointerException with the resource name of the first missing one.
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

public final class HeaderHowToGetItBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a TextView despite its name; nothing in the binding gives it behaviour beyond a
   * TextView's.
   */
  @NonNull
  public final TextView changeButton;

  @NonNull
  public final TextView storeTextView;

  private HeaderHowToGetItBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changeButton, @NonNull TextView storeTextView) {
    this.rootView = rootView;
    this.changeButton = changeButton;
    this.storeTextView = storeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderHowToGetItBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderHowToGetItBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching so the LinearLayout root, not parent, is what bind
    // receives; attaching happens afterwards only if requested.
    View root = inflater.inflate(R.layout.header_how_to_get_it, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderHowToGetItBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // If changeButton is missing, storeTextView is never searched, and the message names only
      // changeButton.
      id = R.id.changeButton;
      TextView changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      id = R.id.storeTextView;
      TextView storeTextView = ViewBindings.findChildViewById(rootView, id);
      if (storeTextView == null) {
        break missingId;
      }

      // Both views were found; the cast requires the root to be a LinearLayout.
      return new HeaderHowToGetItBinding((LinearLayout) rootView, changeButton, storeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
