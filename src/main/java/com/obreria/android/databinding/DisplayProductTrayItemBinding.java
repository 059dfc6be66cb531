/*
 * Binds the display_product_tray_item layout. inflate builds the tree and always hands its root to
 * bind. bind casts the root to LinearLayout, finds three children by ID, and wraps them in a
 * holder whose fields are set once. container and getRoot return the same LinearLayout object.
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

public final class DisplayProductTrayItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView itemThumb;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView quantityText;

  /**
   * Private, and called only from bind once all three lookups have found their views.
   */
  private DisplayProductTrayItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView itemThumb, @NonNull TextView nameText,
      @NonNull TextView quantityText) {
    this.rootView = rootView;
    this.container = container;
    this.itemThumb = itemThumb;
    this.nameText = nameText;
    this.quantityText = quantityText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayProductTrayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayProductTrayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. Attaching is done afterwards so that the inflater
    // returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.display_product_tray_item, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayProductTrayItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The cast runs before any lookup. A root that is not a LinearLayout throws
      // ClassCastException rather than reporting a missing ID. The same root is cast again when
      // the binding is built.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.itemThumb;
      ImageView itemThumb = ViewBindings.findChildViewById(rootView, id);
      if (itemThumb == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.quantityText;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      return new DisplayProductTrayItemBinding((LinearLayout) rootView, container, itemThumb,
          nameText, quantityText);
    }
    // id holds whichever of itemThumb, nameText or quantityText was checked last. That is the
    // first of them, in that order, that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
