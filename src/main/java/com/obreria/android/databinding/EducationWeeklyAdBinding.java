/*
 * Binds the education_weekly_ad layout, whose root is a FrameLayout, to eight typed child views.
 * Either inflate overload builds the tree and passes its root to bind. bind finds each child by ID
 * in a fixed order and either returns a holder whose fields are set once or throws, naming the
 * first absent ID. The root is not duplicated in any public field and is reached through getRoot.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class EducationWeeklyAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as AppCompatButton. A plain view of another class under btn_next fails the assignment
   * cast in bind with ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final ConstraintLayout educationAdDialog;

  /**
   * imageCircle1 and imageCircle2 are plain View fields, so any view class under those IDs is
   * accepted.
   */
  @NonNull
  public final View imageCircle1;

  @NonNull
  public final View imageCircle2;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView labelHeading;

  @NonNull
  public final TextView labelMsg;

  @NonNull
  public final ConstraintLayout relTop;

  /**
   * Private, so every instance comes from bind with all nine references non-null.
   */
  private EducationWeeklyAdBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnNext,
      @NonNull ConstraintLayout educationAdDialog, @NonNull View imageCircle1,
      @NonNull View imageCircle2, @NonNull ImageView imgClose, @NonNull TextView labelHeading,
      @NonNull TextView labelMsg, @NonNull ConstraintLayout relTop) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.educationAdDialog = educationAdDialog;
    this.imageCircle1 = imageCircle1;
    this.imageCircle2 = imageCircle2;
    this.imgClose = imgClose;
    this.labelHeading = labelHeading;
    this.labelMsg = labelMsg;
    this.relTop = relTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given LayoutParams from a container.
   */
  @NonNull
  public static EducationWeeklyAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationWeeklyAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams. Not letting the inflater attach keeps the
    // returned view as the layout root that bind expects.
    View root = inflater.inflate(R.layout.education_weekly_ad, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationWeeklyAdBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    // id always holds the ID being checked. If labelMsg and relTop are both missing, the break
    // leaves id at label_msg, and that is what the exception reports.
    missingId: {
      id = R.id.btn_next;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.educationAdDialog;
      ConstraintLayout educationAdDialog = ViewBindings.findChildViewById(rootView, id);
      if (educationAdDialog == null) {
        break missingId;
      }

      // The resource ID image_circle_1 becomes the field imageCircle1. The constant and the layout
      // must stay in step.
      id = R.id.image_circle_1;
      View imageCircle1 = ViewBindings.findChildViewById(rootView, id);
      if (imageCircle1 == null) {
        break missingId;
      }

      id = R.id.image_circle_2;
      View imageCircle2 = ViewBindings.findChildViewById(rootView, id);
      if (imageCircle2 == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.label_heading;
      TextView labelHeading = ViewBindings.findChildViewById(rootView, id);
      if (labelHeading == null) {
        break missingId;
      }

      id = R.id.label_msg;
      TextView labelMsg = ViewBindings.findChildViewById(rootView, id);
      if (labelMsg == null) {
        break missingId;
      }

      id = R.id.relTop;
      ConstraintLayout relTop = ViewBindings.findChildViewById(rootView, id);
      if (relTop == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after every lookup. A wrong root type surfaces as
      // ClassCastException, not as a missing-ID error.
      return new EducationWeeklyAdBinding((FrameLayout) rootView, btnNext, educationAdDialog,
          imageCircle1, imageCircle2, imgClose, labelHeading, labelMsg, relTop);
    }
    // Reached only by a break. The numeric ID becomes its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
