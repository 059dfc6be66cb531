/*
 * Gives typed access to the twelve named child views of the dialog_pick_your_deal_accepted layout,
 * so callers don't look each one up by id. inflate builds the view tree from the layout and passes
 * it to bind, and a caller can also call bind on a tree it already has. bind looks up every
 * required child in a fixed order. It either builds the binding in one constructor call or throws,
 * naming the first id it could not find, so an instance never holds a null child field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class DialogPickYourDealAcceptedBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot. bind casts it to ConstraintLayout,
   * so a layout whose top element is another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button continueShopping;

  @NonNull
  public final TextView couponCodeSelected;

  @NonNull
  public final TextView couponDescription;

  /**
   * Typed as the app's own FancyButton, so the element with this id must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FancyButton dialogApplyButton;

  @NonNull
  public final TextView dialogFooter;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView exitButton;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final ImageView headerBanner2;

  @NonNull
  public final ImageView imageView18;

  @NonNull
  public final TextView useCodeView;

  @NonNull
  public final Button viewCouponDetailsButton;

  /**
   * Private, so instances come only from bind, which has already checked every child argument
   * against null.
   */
  private DialogPickYourDealAcceptedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button continueShopping, @NonNull TextView couponCodeSelected,
      @NonNull TextView couponDescription, @NonNull FancyButton dialogApplyButton,
      @NonNull TextView dialogFooter, @NonNull TextView dialogTitle, @NonNull ImageView exitButton,
      @NonNull FrameLayout frameLayout3, @NonNull ImageView headerBanner2,
      @NonNull ImageView imageView18, @NonNull TextView useCodeView,
      @NonNull Button viewCouponDetailsButton) {
    this.rootView = rootView;
    this.continueShopping = continueShopping;
    this.couponCodeSelected = couponCodeSelected;
    this.couponDescription = couponDescription;
    this.dialogApplyButton = dialogApplyButton;
    this.dialogFooter = dialogFooter;
    this.dialogTitle = dialogTitle;
    this.exitButton = exitButton;
    this.frameLayout3 = frameLayout3;
    this.headerBanner2 = headerBanner2;
    this.imageView18 = imageView18;
    this.useCodeView = useCodeView;
    this.viewCouponDetailsButton = viewCouponDetailsButton;
  }

  /**
   * Returns the same root object that bind received, so this is the view a dialog or parent should
   * display.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent, so the root is left detached and gets no
   * layout params from a container.
   */
  @NonNull
  public static DialogPickYourDealAcceptedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static DialogPickYourDealAcceptedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root from the
    // parent. It still returns the layout's own root rather than the parent, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.dialog_pick_your_deal_accepted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout. Each child is searched for beneath rootView by
   * its resource id.
   */
  @NonNull
  public static DialogPickYourDealAcceptedBinding bind(@NonNull View rootView) {
    // On the first missing view, id still holds its resource id for the error message.
    int id;
    // Each failed lookup breaks straight to the throw below and skips the constructor. The block
    // ends in a return, so the throw is reached only through a break.
    missingId: {
      id = R.id.continueShopping;
      Button continueShopping = ViewBindings.findChildViewById(rootView, id);
      if (continueShopping == null) {
        break missingId;
      }

      id = R.id.couponCodeSelected;
      TextView couponCodeSelected = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeSelected == null) {
        break missingId;
      }

      id = R.id.couponDescription;
      TextView couponDescription = ViewBindings.findChildViewById(rootView, id);
      if (couponDescription == null) {
        break missingId;
      }

      id = R.id.dialogApplyButton;
      FancyButton dialogApplyButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogApplyButton == null) {
        break missingId;
      }

      id = R.id.dialogFooter;
      TextView dialogFooter = ViewBindings.findChildViewById(rootView, id);
      if (dialogFooter == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.exitButton;
      ImageView exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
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

      id = R.id.useCodeView;
      TextView useCodeView = ViewBindings.findChildViewById(rootView, id);
      if (useCodeView == null) {
        break missingId;
      }

      id = R.id.viewCouponDetailsButton;
      Button viewCouponDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewCouponDetailsButton == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new DialogPickYourDealAcceptedBinding((ConstraintLayout) rootView, continueShopping,
          couponCodeSelected, couponDescription, dialogApplyButton, dialogFooter, dialogTitle,
          exitButton, frameLayout3, headerBanner2, imageView18, useCodeView, viewCouponDetailsButton);
    }
    // Example: if only useCodeView is absent, the first ten lookups succeed and id is
    // R.id.useCodeView. The message then ends in the full resource name, in package:id/useCodeView
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
