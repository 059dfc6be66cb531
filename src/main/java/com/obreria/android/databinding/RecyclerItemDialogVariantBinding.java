/*
 * Binds a LinearLayout variant row that holds an image and a text label, either by inflating its
 * layout or by wrapping an existing view. bind looks up the image first and then the label, and
 * throws naming whichever is missing first.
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

public final class RecyclerItemDialogVariantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView circularImageView;

  @NonNull
  public final TextView textView;

  private RecyclerItemDialogVariantBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView circularImageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.circularImageView = circularImageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemDialogVariantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemDialogVariantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only bind touches the children, so a view inflated here and a view passed straight to bind
    // are checked the same way.
    View root = inflater.inflate(R.layout.recycler_item_dialog_variant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemDialogVariantBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id still holds the ID that was being searched for. For example, a missing
    // label leaves R.id.textView there, and getResourceName below turns it into a readable name
    // for the exception message.
    missingId: {
      id = R.id.circularImageView;
      ImageView circularImageView = ViewBindings.findChildViewById(rootView, id);
      if (circularImageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The fields receive the found children, and the root is cast to LinearLayout, which fails
      // with ClassCastException for any other root type.
      return new RecyclerItemDialogVariantBinding((LinearLayout) rootView, circularImageView,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
