/*
 * Binds the education_shopmystore layout, whose root is a FrameLayout, to seven typed child views.
 * inflate builds the tree and always calls bind on the root it returns. bind finds each child by
 * ID in a set order and either returns a complete holder whose fields never change or throws,
 * naming the first ID not found. No field refers to the root, so it can be reached only through
 * getRoot.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class EducationShopmystoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView chooseStore;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgHand;

  @NonNull
  public final TextView labelHeading;

  @NonNull
  public final RelativeLayout relTop;

  /**
   * The lookup's generic result is cast to SwitchCompat when assigned. A view of another class
   * under this ID throws ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final SwitchCompat switchLocationDemo;

  @NonNull
  public final RelativeLayout transparent;

  /**
   * Private, so instances exist only after bind has found every child.
   */
  private EducationShopmystoreBinding(@NonNull FrameLayout rootView, @NonNull TextView chooseStore,
      @NonNull ImageView imgClose, @NonNull ImageView imgHand, @NonNull TextView labelHeading,
      @NonNull RelativeLayout relTop, @NonNull SwitchCompat switchLocationDemo,
      @NonNull RelativeLayout transparent) {
    this.rootView = rootView;
    this.chooseStore = chooseStore;
    this.imgClose = imgClose;
    this.imgHand = imgHand;
    this.labelHeading = labelHeading;
    this.relTop = relTop;
    this.switchLocationDemo = switchLocationDemo;
    this.transparent = transparent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The caller owns placing getRoot() in a hierarchy.
   */
  @NonNull
  public static EducationShopmystoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationShopmystoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes LayoutParams. Attaching happens below so that bind gets the layout
    // root, not the parent.
    View root = inflater.inflate(R.layout.education_shopmystore, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationShopmystoreBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in field order. If chooseStore and relTop are both absent, the exception names
    // chooseStore, because id still holds it at the break.
    missingId: {
      id = R.id.chooseStore;
      TextView chooseStore = ViewBindings.findChildViewById(rootView, id);
      if (chooseStore == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgHand;
      ImageView imgHand = ViewBindings.findChildViewById(rootView, id);
      if (imgHand == null) {
        break missingId;
      }

      // The resource ID label_heading is bound to the field labelHeading. Renaming the ID in the
      // layout means changing this constant too.
      id = R.id.label_heading;
      TextView labelHeading = ViewBindings.findChildViewById(rootView, id);
      if (labelHeading == null) {
        break missingId;
      }

      id = R.id.relTop;
      RelativeLayout relTop = ViewBindings.findChildViewById(rootView, id);
      if (relTop == null) {
        break missingId;
      }

      id = R.id.switchLocation_demo;
      SwitchCompat switchLocationDemo = ViewBindings.findChildViewById(rootView, id);
      if (switchLocationDemo == null) {
        break missingId;
      }

      id = R.id.transparent;
      RelativeLayout transparent = ViewBindings.findChildViewById(rootView, id);
      if (transparent == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all seven lookups. A root of another type
      // therefore fails only when every child exists.
      return new EducationShopmystoreBinding((FrameLayout) rootView, chooseStore, imgClose, imgHand,
          labelHeading, relTop, switchLocationDemo, transparent);
    }
    // Only a break reaches this point. The message carries the resource name of the last ID
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
