/*
 * Wraps the generic search bar layout in typed references: a LinearLayout root holding a button
 * frame, a text field, a FancyButton and three image views. The inflate overloads build the tree
 * from R.layout.generic_search_bar and pass it to bind. bind finds the six children in field order
 * and throws a NullPointerException naming the first absent id, so only a complete set reaches the
 * private constructor.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class GenericSearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout buttonFrame;

  @NonNull
  public final EditText editText;

  @NonNull
  public final FancyButton fancyButton;

  @NonNull
  public final ImageView imageViewClear;

  @NonNull
  public final ImageView imageViewScan;

  @NonNull
  public final ImageView imageViewSearch;

  private GenericSearchBarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout buttonFrame, @NonNull EditText editText,
      @NonNull FancyButton fancyButton, @NonNull ImageView imageViewClear,
      @NonNull ImageView imageViewScan, @NonNull ImageView imageViewSearch) {
    this.rootView = rootView;
    this.buttonFrame = buttonFrame;
    this.editText = editText;
    this.fancyButton = fancyButton;
    this.imageViewClear = imageViewClear;
    this.imageViewScan = imageViewScan;
    this.imageViewSearch = imageViewSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes are not applied until the caller adds the root to
   * some container.
   */
  @NonNull
  public static GenericSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent's LayoutParams apply while still
    // returning the LinearLayout root itself for bind.
    View root = inflater.inflate(R.layout.generic_search_bar, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericSearchBarBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.buttonFrame;
      FrameLayout buttonFrame = ViewBindings.findChildViewById(rootView, id);
      if (buttonFrame == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.fancyButton;
      FancyButton fancyButton = ViewBindings.findChildViewById(rootView, id);
      if (fancyButton == null) {
        break missingId;
      }

      id = R.id.imageViewClear;
      ImageView imageViewClear = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClear == null) {
        break missingId;
      }

      id = R.id.imageViewScan;
      ImageView imageViewScan = ViewBindings.findChildViewById(rootView, id);
      if (imageViewScan == null) {
        break missingId;
      }

      id = R.id.imageViewSearch;
      ImageView imageViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSearch == null) {
        break missingId;
      }

      // The cast assumes the bound root is a LinearLayout; any other root type throws a
      // ClassCastException even when all six ids are present.
      return new GenericSearchBarBinding((LinearLayout) rootView, buttonFrame, editText,
          fancyButton, imageViewClear, imageViewScan, imageViewSearch);
    }
    // For example, a tree lacking imageViewScan stops after imageViewClear is found; the message
    // carries the full resource name of imageViewScan, and imageViewSearch is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
