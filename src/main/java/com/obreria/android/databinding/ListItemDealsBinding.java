/*
 * Holds typed references to the three child views of the list_item_deals layout: an arrow image,
 * an icon image and a category text view. inflate creates the view tree and calls bind. bind looks
 * up each view by id and throws on the first one missing, otherwise building the binding through
 * the private constructor. All fields are final and non-null once constructed.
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
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class ListItemDealsBinding implements ViewBinding {
  /**
   * Exposed through getRoot. The cast in bind requires the layout root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewArrow;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final TextView textViewCategory;

  private ListItemDealsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewArrow,
      @NonNull ImageView imageViewIcon, @NonNull TextView textViewCategory) {
    this.rootView = rootView;
    this.imageViewArrow = imageViewArrow;
    this.imageViewIcon = imageViewIcon;
    this.textViewCategory = textViewCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDealsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new row detached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so bind always gets the row root. Attaching is done
    // by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_deals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDealsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups go in the order arrow, icon, category. With the icon missing, for example, id ends
    // as R.id.imageViewIcon, the arrow already found is dropped, and the category lookup never
    // runs.
    missingId: {
      id = R.id.imageViewArrow;
      ImageView imageViewArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArrow == null) {
        break missingId;
      }

      id = R.id.imageViewIcon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.textViewCategory;
      TextView textViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategory == null) {
        break missingId;
      }

      // All three views were found below rootView. The cast still requires the root itself to be a
      // LinearLayout.
      return new ListItemDealsBinding((LinearLayout) rootView, imageViewArrow, imageViewIcon,
          textViewCategory);
    }
    // Names the missing id in the message, so a layout edit that drops or renames one of these
    // views is easy to trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
