/*
 * Binds an error screen layout: a LinearLayout root with a FancyButton, an ImageView and three
 * TextViews. inflate creates the tree and hands it to bind. bind finds the five views in order and
 * builds the binding only when all of them exist; otherwise it throws a NullPointerException that
 * names the first missing id. Callers then use the public final fields directly.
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
import com.obreria.android.custom.FancyButton;

/**
 * A view binding implementation for `res/layout/narvar_error_screen.xml`.
 */
public final class NarvarErrorScreenBinding implements ViewBinding{

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancyButton buttonDone;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView popupContent;

  @NonNull
  public final TextView popupHeader;

  @NonNull
  public final TextView txtHeader;

  /**
   * Private; only bind calls it, after checking all five views for null.
   */
  private NarvarErrorScreenBinding(@NonNull LinearLayout rootView, @NonNull FancyButton buttonDone,
      @NonNull ImageView close, @NonNull TextView popupContent, @NonNull TextView popupHeader,
      @NonNull TextView txtHeader) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.close = close;
    this.popupContent = popupContent;
    this.popupHeader = popupHeader;
    this.txtHeader = txtHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NarvarErrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NarvarErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent supplies layout params only; adding happens below, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.narvar_error_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NarvarErrorScreenBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      // With both popupHeader and txtHeader missing, the block exits at popupHeader, so txtHeader
      // is never looked up or reported.
      id = R.id.buttonDone;
      FancyButton buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.popupContent;
      TextView popupContent = ViewBindings.findChildViewById(rootView, id);
      if (popupContent == null) {
        break missingId;
      }

      id = R.id.popupHeader;
      TextView popupHeader = ViewBindings.findChildViewById(rootView, id);
      if (popupHeader == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other root type.
      return new NarvarErrorScreenBinding((LinearLayout) rootView, buttonDone, close, popupContent,
          popupHeader, txtHeader);
    }
    // getResourceName yields the "package:type/entry" name, so a missing close view gives a
    // message ending in ":id/close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
