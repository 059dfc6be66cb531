/*
 * Binds the web_view layout: a RelativeLayout root with a WebView, back, forward and reload
 * ImageButtons, a linearLayoutToolbar LinearLayout, two ProgressBars and a progressMask
 * LinearLayout. inflate creates the tree and hands it to bind, which looks up all eight children
 * by ID in a fixed order and only then builds the binding. The first absent child stops the
 * lookups and raises a NullPointerException carrying that child's resource name, so a returned
 * binding never has a null field.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Only view references are held. Nothing here wires these buttons to the WebView's navigation,
   * so click handling lies with the code that uses the binding.
   */
  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageButton imageButtonForward;

  @NonNull
  public final ImageButton imageButtonReload;

  @NonNull
  public final LinearLayout linearLayoutToolbar;

  /**
   * progressBar and progressBarHorizontal are separate views found under separate IDs, and both
   * must exist for bind to succeed.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarHorizontal;

  @NonNull
  public final LinearLayout progressMask;

  @NonNull
  public final WebView webView;

  private WebViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton imageButtonBack,
      @NonNull ImageButton imageButtonForward, @NonNull ImageButton imageButtonReload,
      @NonNull LinearLayout linearLayoutToolbar, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBarHorizontal, @NonNull LinearLayout progressMask,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.imageButtonBack = imageButtonBack;
    this.imageButtonForward = imageButtonForward;
    this.imageButtonReload = imageButtonReload;
    this.linearLayoutToolbar = linearLayoutToolbar;
    this.progressBar = progressBar;
    this.progressBarHorizontal = progressBarHorizontal;
    this.progressMask = progressMask;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params to the inflated root without attaching it. Attaching is done
    // by addView only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    int id;
    // All eight lookups share one label, and any break exits with id set to the ID that failed.
    // For example, a missing progressMask leaves id = R.id.progressMask after the first six
    // lookups have succeeded.
    missingId: {
      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.imageButtonForward;
      ImageButton imageButtonForward = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonForward == null) {
        break missingId;
      }

      id = R.id.imageButtonReload;
      ImageButton imageButtonReload = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonReload == null) {
        break missingId;
      }

      id = R.id.linearLayoutToolbar;
      LinearLayout linearLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutToolbar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarHorizontal;
      ProgressBar progressBarHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHorizontal == null) {
        break missingId;
      }

      id = R.id.progressMask;
      LinearLayout progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root other than RelativeLayout throws
      // ClassCastException here even after every child was found.
      return new WebViewBinding((RelativeLayout) rootView, imageButtonBack, imageButtonForward,
          imageButtonReload, linearLayoutToolbar, progressBar, progressBarHorizontal, progressMask,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
