/*
 * Holds typed references to a LinearLayout row containing one ImageView and two TextViews. Either
 * inflate overload creates the row from its layout resource and calls bind. bind checks the three
 * children by ID in field order and builds the binding only if all are present. Otherwise it
 * throws a NullPointerException that names the first ID it could not resolve.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class ListItemUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final TextView textViewBio;

  @NonNull
  public final TextView textViewProfile;

  private ListItemUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewProfile,
      @NonNull TextView textViewBio, @NonNull TextView textViewProfile) {
    this.rootView = rootView;
    this.imageViewProfile = imageViewProfile;
    this.textViewBio = textViewBio;
    this.textViewProfile = textViewProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply layout parameters, while attachToRoot false keeps the row as
    // the return value. The row is attached by addView only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemUserBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup records its ID in id first, so breaking out of this block on a null result
    // leaves id pointing at exactly that view. For example, a layout lacking textViewBio stops
    // after the image lookup succeeds, with id equal to R.id.textViewBio.
    missingId: {
      id = R.id.imageViewProfile;
      ImageView imageViewProfile = rootView.findViewById(id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.textViewBio;
      TextView textViewBio = rootView.findViewById(id);
      if (textViewBio == null) {
        break missingId;
      }

      id = R.id.textViewProfile;
      TextView textViewProfile = rootView.findViewById(id);
      if (textViewProfile == null) {
        break missingId;
      }

      // Reached only after all three children were found; the root must be a LinearLayout or the
      // cast throws.
      return new ListItemUserBinding((LinearLayout) rootView, imageViewProfile, textViewBio,
          textViewProfile);
    }
    // Turns the recorded ID into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
