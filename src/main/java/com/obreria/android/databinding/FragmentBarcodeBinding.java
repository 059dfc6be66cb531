/*
 * Binds the barcode fragment layout, a `LinearLayout` root holding custom preview and overlay
 * views plus image views, text views and nested layouts, to typed fields. `inflate` produces the
 * view tree from the layout resource and hands it to `bind`. `bind` looks up all thirteen required
 * children in a fixed order and only then builds the object through the private constructor. Any
 * absent id ends `bind` with a NullPointerException naming that id, so every public field of a
 * returned binding is non-null and fixed for its lifetime.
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
import com.obreria.android.custom.BarcodeScanner.CameraSourcePreview;
import com.obreria.android.custom.BarcodeScanner.GraphicOverlay;

public final class FragmentBarcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * `GraphicOverlay` and `CameraSourcePreview` are the app's own view classes. `bind` checks, on
   * assignment, that the views with these ids really are of these classes.
   */
  @NonNull
  public final GraphicOverlay fireFaceOverlay;

  @NonNull
  public final CameraSourcePreview firePreview;

  @NonNull
  public final ImageView imageViewScanning;

  @NonNull
  public final ImageView imageViewSearching;

  @NonNull
  public final LinearLayout linearLayoutScanning;

  @NonNull
  public final LinearLayout linearLayoutSearching;

  @NonNull
  public final LinearLayout linearLayoutSorry;

  @NonNull
  public final LinearLayout menu1;

  /**
   * Typed as plain `View`, so any view class carrying this id is accepted by `bind`.
   */
  @NonNull
  public final View overlayView;

  @NonNull
  public final TextView textViewCameraPermission;

  @NonNull
  public final TextView textViewScanning;

  @NonNull
  public final TextView textViewSearching;

  @NonNull
  public final TextView textViewSorry;

  /**
   * Private, so instances come only from `bind`, which has already found every argument; the
   * constructor just stores references and does no checks of its own.
   */
  private FragmentBarcodeBinding(@NonNull LinearLayout rootView,
      @NonNull GraphicOverlay fireFaceOverlay, @NonNull CameraSourcePreview firePreview,
      @NonNull ImageView imageViewScanning, @NonNull ImageView imageViewSearching,
      @NonNull LinearLayout linearLayoutScanning, @NonNull LinearLayout linearLayoutSearching,
      @NonNull LinearLayout linearLayoutSorry, @NonNull LinearLayout menu1,
      @NonNull View overlayView, @NonNull TextView textViewCameraPermission,
      @NonNull TextView textViewScanning, @NonNull TextView textViewSearching,
      @NonNull TextView textViewSorry) {
    this.rootView = rootView;
    this.fireFaceOverlay = fireFaceOverlay;
    this.firePreview = firePreview;
    this.imageViewScanning = imageViewScanning;
    this.imageViewSearching = imageViewSearching;
    this.linearLayoutScanning = linearLayoutScanning;
    this.linearLayoutSearching = linearLayoutSearching;
    this.linearLayoutSorry = linearLayoutSorry;
    this.menu1 = menu1;
    this.overlayView = overlayView;
    this.textViewCameraPermission = textViewCameraPermission;
    this.textViewScanning = textViewScanning;
    this.textViewSearching = textViewSearching;
    this.textViewSorry = textViewSorry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When given, `parent` supplies layout params for the inflated root even though `attachToRoot`
   * is false. Attaching happens afterwards through `addView`, which needs a non-null `parent`
   * whenever `attachToParent` is true.
   */
  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBarcodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in declaration order and the first id not found stops the chain. Later views
      // are never searched, so a layout missing several ids reports only the earliest, e.g.
      // `fireFaceOverlay` before `firePreview`.
      id = com.obreria.android.R.id.fireFaceOverlay;
      // The generic result is cast on assignment, so a view with this id that is not a
      // `GraphicOverlay` throws ClassCastException rather than the missing-view error.
      GraphicOverlay fireFaceOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fireFaceOverlay == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.firePreview;
      CameraSourcePreview firePreview = ViewBindings.findChildViewById(rootView, id);
      if (firePreview == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.imageViewScanning;
      ImageView imageViewScanning = ViewBindings.findChildViewById(rootView, id);
      if (imageViewScanning == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.imageViewSearching;
      ImageView imageViewSearching = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSearching == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.linearLayoutScanning;
      LinearLayout linearLayoutScanning = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutScanning == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.linearLayoutSearching;
      LinearLayout linearLayoutSearching = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSearching == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.linearLayoutSorry;
      LinearLayout linearLayoutSorry = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSorry == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.menu1;
      LinearLayout menu1 = ViewBindings.findChildViewById(rootView, id);
      if (menu1 == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.overlayView;
      // Unlike its neighbours, this lookup is typed as `View`, so the class check on assignment
      // always passes for whatever view has the id.
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.textViewCameraPermission;
      TextView textViewCameraPermission = ViewBindings.findChildViewById(rootView, id);
      if (textViewCameraPermission == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.textViewScanning;
      TextView textViewScanning = ViewBindings.findChildViewById(rootView, id);
      if (textViewScanning == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.textViewSearching;
      TextView textViewSearching = ViewBindings.findChildViewById(rootView, id);
      if (textViewSearching == null) {
        break missingId;
      }

      id = com.obreria.android.R.id.textViewSorry;
      TextView textViewSorry = ViewBindings.findChildViewById(rootView, id);
      if (textViewSorry == null) {
        break missingId;
      }

      // The root is cast only here, after all thirteen lookups succeed, so a root that is not a
      // `LinearLayout` surfaces as ClassCastException at the very end.
      return new FragmentBarcodeBinding((LinearLayout) rootView, fireFaceOverlay, firePreview,
          imageViewScanning, imageViewSearching, linearLayoutScanning, linearLayoutSearching,
          linearLayoutSorry, menu1, overlayView, textViewCameraPermission, textViewScanning,
          textViewSearching, textViewSorry);
    }
    // Reached only through a break, with `id` still holding the failing lookup's id.
    // `getResourceName` turns it into a package:type/entry string; for example, if only the last
    // lookup fails, the message ends with id/textViewSorry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
