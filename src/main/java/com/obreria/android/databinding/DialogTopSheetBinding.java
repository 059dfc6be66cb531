/*
 * Binds the dialog_top_sheet layout, rooted in a LinearLayout, to eight named child views exposed
 * as public final fields. Both inflate overloads inflate the layout detached and pass the root to
 * bind. bind is the only path to the private constructor, so every instance holds non-null
 * references. bind checks the children one at a time in a fixed order and stops at the first one
 * it cannot find.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class DialogTopSheetBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout rather than
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View border;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView textViewNavLeft;

  @NonNull
  public final TextView textViewNavRight;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final View topborder;

  @NonNull
  public final View view2;

  private DialogTopSheetBinding(@NonNull LinearLayout rootView, @NonNull View border,
      @NonNull LinearLayout contentLayout, @NonNull TextView textViewNavLeft,
      @NonNull TextView textViewNavRight, @NonNull TextView textViewTitle,
      @NonNull RelativeLayout titleBar, @NonNull View topborder, @NonNull View view2) {
    this.rootView = rootView;
    this.border = border;
    this.contentLayout = contentLayout;
    this.textViewNavLeft = textViewNavLeft;
    this.textViewNavRight = textViewNavRight;
    this.textViewTitle = textViewTitle;
    this.titleBar = titleBar;
    this.topborder = topborder;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTopSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and without layout
    // parameters from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTopSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_top_sheet, parent, false);
    // Because the inflater was told not to attach, this addView is the only place the root joins
    // parent; with attachToParent true, a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTopSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step stores the id before the lookup, so when a later check breaks out, id still names
    // the missing view. For example, if titleBar and view2 are both absent, border through
    // textViewTitle are found, id is set to R.id.titleBar, and the break fires. The message then
    // reports titleBar, and view2 is never checked.
    missingId: {
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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

      id = R.id.topborder;
      View topborder = ViewBindings.findChildViewById(rootView, id);
      if (topborder == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      return new DialogTopSheetBinding((LinearLayout) rootView, border, contentLayout,
          textViewNavLeft, textViewNavRight, textViewTitle, titleBar, topborder, view2);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // this line is reached only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
