/*
 * Gives typed access to the views of the dialog_pick_your_deal layout: five animated GIF image
 * views, a RecyclerView list, and the dialog's text, images and buttons. inflate builds the tree
 * and passes it to bind, and bind can also be called on an existing tree. bind looks up thirteen
 * children by id in a fixed order and throws on the first one that is missing. Otherwise it builds
 * the binding in one constructor call. pydlayout is not looked up at all: it is the root itself,
 * so pydlayout and getRoot() return the same object.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

import pl.droidsonroids.gif.GifImageView;

public final class DialogPickYourDealBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five RevealImage fields are GifImageView, so the matching layout elements must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GifImageView RevealImage1;

  @NonNull
  public final GifImageView RevealImage2;

  @NonNull
  public final GifImageView RevealImage3;

  @NonNull
  public final GifImageView RevealImage4;

  @NonNull
  public final GifImageView RevealImage5;

  /**
   * Looked up in bind by R.id.button_exit; the field name and the id differ in form, as
   * headerBanner does with header_banner.
   */
  @NonNull
  public final ImageView buttonExit;

  /**
   * This class attaches no adapter or layout manager to the list, so it shows nothing until
   * someone sets them.
   */
  @NonNull
  public final RecyclerView couponListView;

  @NonNull
  public final Button dialogDeclineButton;

  @NonNull
  public final TextView dialogText;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Whatever the name suggests, this is a FrameLayout container, while headerBanner2 is an
   * ImageView.
   */
  @NonNull
  public final FrameLayout headerBanner;

  @NonNull
  public final ImageView headerBanner2;

  @NonNull
  public final ImageView imageView18;

  /**
   * Same object as rootView; bind sets it by casting the root rather than by finding an id.
   */
  @NonNull
  public final ConstraintLayout pydlayout;

  /**
   * Private; bind is the only caller and has checked every looked-up child against null first.
   */
  private DialogPickYourDealBinding(@NonNull ConstraintLayout rootView,
      @NonNull GifImageView RevealImage1, @NonNull GifImageView RevealImage2,
      @NonNull GifImageView RevealImage3, @NonNull GifImageView RevealImage4,
      @NonNull GifImageView RevealImage5, @NonNull ImageView buttonExit,
      @NonNull RecyclerView couponListView, @NonNull Button dialogDeclineButton,
      @NonNull TextView dialogText, @NonNull TextView dialogTitle,
      @NonNull FrameLayout headerBanner, @NonNull ImageView headerBanner2,
      @NonNull ImageView imageView18, @NonNull ConstraintLayout pydlayout) {
    this.rootView = rootView;
    this.RevealImage1 = RevealImage1;
    this.RevealImage2 = RevealImage2;
    this.RevealImage3 = RevealImage3;
    this.RevealImage4 = RevealImage4;
    this.RevealImage5 = RevealImage5;
    this.buttonExit = buttonExit;
    this.couponListView = couponListView;
    this.dialogDeclineButton = dialogDeclineButton;
    this.dialogText = dialogText;
    this.dialogTitle = dialogTitle;
    this.headerBanner = headerBanner;
    this.headerBanner2 = headerBanner2;
    this.imageView18 = imageView18;
    this.pydlayout = pydlayout;
  }

  /**
   * Returns the root bind received, which is also the object held in pydlayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent, so the root is neither attached nor given layout params from a container.
   */
  @NonNull
  public static DialogPickYourDealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static DialogPickYourDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent but attach false lets the inflater derive layout params for the root while
    // returning the layout root itself. Adding it to parent happens by hand below.
    View root = inflater.inflate(R.layout.dialog_pick_your_deal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickYourDealBinding bind(@NonNull View rootView) {
    // On the first missing view, id still holds its resource id for the error message.
    int id;
    // Each failed lookup breaks out to the throw. The block's last statement is a return, so the
    // throw is reached only through a break.
    missingId: {
      id = R.id.RevealImage1;
      GifImageView RevealImage1 = ViewBindings.findChildViewById(rootView, id);
      if (RevealImage1 == null) {
        break missingId;
      }

      id = R.id.RevealImage2;
      GifImageView RevealImage2 = ViewBindings.findChildViewById(rootView, id);
      if (RevealImage2 == null) {
        break missingId;
      }

      id = R.id.RevealImage3;
      GifImageView RevealImage3 = ViewBindings.findChildViewById(rootView, id);
      if (RevealImage3 == null) {
        break missingId;
      }

      id = R.id.RevealImage4;
      GifImageView RevealImage4 = ViewBindings.findChildViewById(rootView, id);
      if (RevealImage4 == null) {
        break missingId;
      }

      id = R.id.RevealImage5;
      GifImageView RevealImage5 = ViewBindings.findChildViewById(rootView, id);
      if (RevealImage5 == null) {
        break missingId;
      }

      id = R.id.button_exit;
      ImageView buttonExit = ViewBindings.findChildViewById(rootView, id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.couponListView;
      RecyclerView couponListView = ViewBindings.findChildViewById(rootView, id);
      if (couponListView == null) {
        break missingId;
      }

      id = R.id.dialogDeclineButton;
      Button dialogDeclineButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeclineButton == null) {
        break missingId;
      }

      id = R.id.dialogText;
      TextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.header_banner;
      FrameLayout headerBanner = ViewBindings.findChildViewById(rootView, id);
      if (headerBanner == null) {
        break missingId;
      }

      id = R.id.header_banner2;
      ImageView headerBanner2 = ViewBindings.findChildViewById(rootView, id);
      if (headerBanner2 == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView18 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18 == null) {
        break missingId;
      }

      // Taken straight from the root by a cast, so it cannot be missing. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout pydlayout = (ConstraintLayout) rootView;

      // Reached only when all thirteen lookups succeed. rootView is passed twice, once as the root
      // and once as pydlayout.
      return new DialogPickYourDealBinding((ConstraintLayout) rootView, RevealImage1, RevealImage2,
          RevealImage3, RevealImage4, RevealImage5, buttonExit, couponListView, dialogDeclineButton,
          dialogText, dialogTitle, headerBanner, headerBanner2, imageView18, pydlayout);
    }
    // Example: if couponListView is missing, the six lookups before it succeed and id is
    // R.id.couponListView. The message then ends in its full resource name,
    // package:id/couponListView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
