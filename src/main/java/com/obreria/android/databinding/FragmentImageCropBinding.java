/*
 * Binds the views of the image crop layout to typed fields. inflate builds the view tree from
 * R.layout.fragment_image_crop and hands its root to bind, which looks up seven child views by id
 * and only then calls the private constructor. Because bind is the only caller of the constructor
 * and rejects any null lookup, every public field of a returned binding is non-null. The root must
 * be a ScrollView, since bind casts it to one and getRoot returns it as that type.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.CropView;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.HintButton;

public final class FragmentImageCropBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot.
   */
  private final ScrollView rootView;

  public final CropView cropView;

  public final LinearLayout gridLinearLayout;

  public final HintButton hintButton;

  public final LinearLayout imageGridLayout;

  public final LinearLayout photoRow1;

  public final LinearLayout photoRow2;

  public final FancyButton uploadButton;

  private FragmentImageCropBinding(ScrollView rootView,
      CropView cropView, LinearLayout gridLinearLayout,
      HintButton hintButton, LinearLayout imageGridLayout,
      LinearLayout photoRow1, LinearLayout photoRow2,
      FancyButton uploadButton) {
    this.rootView = rootView;
    this.cropView = cropView;
    this.gridLinearLayout = gridLinearLayout;
    this.hintButton = hintButton;
    this.imageGridLayout = imageGridLayout;
    this.photoRow1 = photoRow1;
    this.photoRow2 = photoRow2;
    this.uploadButton = uploadButton;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentImageCropBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build the root's layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static FragmentImageCropBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root, and
    // adding the root by hand below keeps the returned view as the layout root rather than the
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentImageCropBinding bind(View rootView) {
    // Holds the id of the view being looked up, so after a break it names the first one that was
    // missing.
    int id;
    missingId: {
      id = R.id.cropView;
      CropView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.gridLinearLayout;
      LinearLayout gridLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLinearLayout == null) {
        break missingId;
      }

      id = R.id.hintButton;
      HintButton hintButton = ViewBindings.findChildViewById(rootView, id);
      if (hintButton == null) {
        break missingId;
      }

      id = R.id.imageGridLayout;
      LinearLayout imageGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageGridLayout == null) {
        break missingId;
      }

      id = R.id.photoRow1;
      LinearLayout photoRow1 = ViewBindings.findChildViewById(rootView, id);
      if (photoRow1 == null) {
        break missingId;
      }

      id = R.id.photoRow2;
      LinearLayout photoRow2 = ViewBindings.findChildViewById(rootView, id);
      if (photoRow2 == null) {
        break missingId;
      }

      id = R.id.uploadButton;
      FancyButton uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      return new FragmentImageCropBinding((ScrollView) rootView, cropView, gridLinearLayout,
          hintButton, imageGridLayout, photoRow1, photoRow2, uploadButton);
    }
    // Example: if cropView is found but gridLinearLayout is not, id is still R.id.gridLinearLayout
    // here and its resource name goes into the message; the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
