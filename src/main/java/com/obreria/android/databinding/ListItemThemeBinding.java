/*
 * Binds the list_item_theme layout to typed fields: the root LinearLayout, a theme name text, a
 * frame and a square thumbnail image. Both inflate overloads pass the new root to bind. bind
 * checks the three children by id and throws a NullPointerException naming the first one that is
 * missing.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.SquareImageView;

public final class ListItemThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns the root itself here instead of
   * looking it up.
   */
  @NonNull
  public final LinearLayout gridLayout;

  @NonNull
  public final TextView textViewThemeName;

  @NonNull
  public final FrameLayout themeTextFrame;

  @NonNull
  public final SquareImageView thumb;

  private ListItemThemeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout gridLayout,
      @NonNull TextView textViewThemeName, @NonNull FrameLayout themeTextFrame,
      @NonNull SquareImageView thumb) {
    this.rootView = rootView;
    this.gridLayout = gridLayout;
    this.textViewThemeName = textViewThemeName;
    this.themeTextFrame = themeTextFrame;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemThemeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    missingId: {
      // The root is used as gridLayout directly, with no lookup and before any id is set, so this
      // step cannot break out of the block. A root that is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout gridLayout = (LinearLayout) rootView;

      id = R.id.textViewThemeName;
      TextView textViewThemeName = ViewBindings.findChildViewById(rootView, id);
      if (textViewThemeName == null) {
        break missingId;
      }

      id = R.id.themeTextFrame;
      FrameLayout themeTextFrame = ViewBindings.findChildViewById(rootView, id);
      if (themeTextFrame == null) {
        break missingId;
      }

      id = R.id.thumb;
      // thumb must be a SquareImageView; a view of another class with this id fails the implicit
      // cast instead of returning null.
      SquareImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      return new ListItemThemeBinding((LinearLayout) rootView, gridLayout, textViewThemeName,
          themeTextFrame, thumb);
    }
    // Reached only through a break, so id holds the id of the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
