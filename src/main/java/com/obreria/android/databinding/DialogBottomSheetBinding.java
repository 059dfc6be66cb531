/*
 * Binds the nine required views of the dialog_bottom_sheet layout, rooted at a LinearLayout, to
 * typed final fields. Either inflate overload builds the tree and calls bind, and bind can also
 * take a tree inflated elsewhere. bind looks up each view under the root in declaration order,
 * stops at the first absent one and reports it by resource name. Only when all nine are found does
 * it cast the root and call the private constructor.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class DialogBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View border;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageButton icClose;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewNavLeft;

  @NonNull
  public final TextView textViewNavRight;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final View view2;

  /**
   * Takes the views in the same order as the fields; only bind calls it, so none is null.
   */
  private DialogBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull View border,
      @NonNull LinearLayout contentLayout, @NonNull ImageButton icClose,
      @NonNull ScrollView scrollView, @NonNull TextView textViewNavLeft,
      @NonNull TextView textViewNavRight, @NonNull TextView textViewTitle,
      @NonNull RelativeLayout titleBar, @NonNull View view2) {
    this.rootView = rootView;
    this.border = border;
    this.contentLayout = contentLayout;
    this.icClose = icClose;
    this.scrollView = scrollView;
    this.textViewNavLeft = textViewNavLeft;
    this.textViewNavRight = textViewNavRight;
    this.textViewTitle = textViewTitle;
    this.titleBar = titleBar;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller gets a root with no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout's own root; parent, when given, only
    // shapes its layout parameters.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet, parent, false);
    // parent must be non-null here, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID.
    int id;
    missingId: {
      id = R.id.border;
      // Searches under the root, not the root itself.
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Looked up by the ID ic_close, the only ID here whose spelling differs from its field name,
      // so a search for icClose in the layout finds nothing.
      id = R.id.ic_close;
      ImageButton icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textViewNavLeft;
      TextView textViewNavLeft = ViewBindings.findChildViewById(rootView, id);
      if (textViewNavLeft == null) {
        break missingId;
      }

      id = R.id.textViewNavRight;
      TextView textViewNavRight = ViewBindings.findChildViewById(rootView, id);
      if (textViewNavRight == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.titleBar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all nine
      // children exist.
      return new DialogBottomSheetBinding((LinearLayout) rootView, border, contentLayout, icClose,
          scrollView, textViewNavLeft, textViewNavRight, textViewTitle, titleBar, view2);
    }
    // For a missing view2 the message ends in id/view2; with several missing, only the earliest in
    // check order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
