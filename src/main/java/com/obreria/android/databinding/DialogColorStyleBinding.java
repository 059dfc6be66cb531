/*
 * Binds the seven required views of the dialog_color_style layout, rooted at a LinearLayout and
 * including a RecyclerView, to public final fields. inflate builds the view tree and passes its
 * root to bind. bind finds each view under the root in declaration order and throws on the first
 * absent one, so a returned binding is complete. The binding only gives access to the views; it
 * sets no adapter, listener or text.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class DialogColorStyleBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot with its concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imageButtonClose;

  @NonNull
  public final ImageView imageViewSelected;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayoutSelected;

  @NonNull
  public final TextView textViewSelectedItem;

  @NonNull
  public final TextView textViewSelectedName;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Reachable only through bind, which makes sure every argument is non-null.
   */
  private DialogColorStyleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imageButtonClose, @NonNull ImageView imageViewSelected,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayoutSelected,
      @NonNull TextView textViewSelectedItem, @NonNull TextView textViewSelectedName,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageButtonClose = imageButtonClose;
    this.imageViewSelected = imageViewSelected;
    this.recyclerView = recyclerView;
    this.relativeLayoutSelected = relativeLayoutSelected;
    this.textViewSelectedItem = textViewSelectedItem;
    this.textViewSelectedName = textViewSelectedName;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which bind needs; a
    // given parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_color_style, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorStyleBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID.
    int id;
    missingId: {
      id = R.id.imageButtonClose;
      // findChildViewById looks only among the root's descendants.
      ImageButton imageButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonClose == null) {
        break missingId;
      }

      id = R.id.imageViewSelected;
      ImageView imageViewSelected = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSelected == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The RecyclerView is found but not configured here; setting its adapter is left to callers.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayoutSelected;
      RelativeLayout relativeLayoutSelected = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutSelected == null) {
        break missingId;
      }

      id = R.id.textViewSelectedItem;
      TextView textViewSelectedItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectedItem == null) {
        break missingId;
      }

      id = R.id.textViewSelectedName;
      TextView textViewSelectedName = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectedName == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root other than a LinearLayout.
      return new DialogColorStyleBinding((LinearLayout) rootView, imageButtonClose,
          imageViewSelected, recyclerView, relativeLayoutSelected, textViewSelectedItem,
          textViewSelectedName, textViewTitle);
    }
    // The resource name, of the form package:id/entry, identifies which view was absent; if
    // recyclerView and textViewTitle were both missing, recyclerView is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
