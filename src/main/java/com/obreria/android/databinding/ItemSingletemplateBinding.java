/*
 * Binds the item_singletemplate layout, whose RelativeLayout root is exposed both as the root and
 * as relativeContainerTemplate, plus one TextView. inflate builds the tree and passes it to bind,
 * which needs only the text view to be found.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class ItemSingletemplateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final RelativeLayout relativeContainerTemplate;

  @NonNull
  public final TextView textViewBtnName;

  private ItemSingletemplateBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relativeContainerTemplate, @NonNull TextView textViewBtnName) {
    this.rootView = rootView;
    this.relativeContainerTemplate = relativeContainerTemplate;
    this.textViewBtnName = textViewBtnName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingletemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingletemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_singletemplate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingletemplateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is needed because the container is the root itself. The cast runs before any
      // search, so a root that is not a RelativeLayout fails with ClassCastException rather than
      // the missing-view exception.
      RelativeLayout relativeContainerTemplate = (RelativeLayout) rootView;

      id = R.id.textView_btnName;
      TextView textViewBtnName = ViewBindings.findChildViewById(rootView, id);
      if (textViewBtnName == null) {
        break missingId;
      }

      return new ItemSingletemplateBinding((RelativeLayout) rootView, relativeContainerTemplate,
          textViewBtnName);
    }
    // id can only be textView_btnName here, the single id searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
