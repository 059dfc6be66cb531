/*
 * Binds the drop-down dialog layout's views to typed fields, either by inflating
 * R.layout.form_drop_down_dialog or by wrapping a view that already holds it. Both inflate
 * overloads end in bind, which looks up seven required children by ID. It builds the binding only
 * when every lookup succeeds; otherwise it throws, naming the first ID that was not found. The
 * instance never changes after construction, and its root is the LinearLayout at the top of the
 * layout.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FormDropDownDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final FrameLayout clearButtonView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final LinearLayout optionList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleText;

  private FormDropDownDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView backButton,
      @NonNull TextView clearButton, @NonNull FrameLayout clearButtonView,
      @NonNull TextView closeButton, @NonNull LinearLayout optionList,
      @NonNull NestedScrollView scrollView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.clearButtonView = clearButtonView;
    this.closeButton = closeButton;
    this.optionList = optionList;
    this.scrollView = scrollView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormDropDownDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container
    // and the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormDropDownDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately lets parent supply layout params while
    // attaching only on request; parent must be non-null whenever attachToParent is true, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.form_drop_down_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormDropDownDialogBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so a break out of the labeled block leaves it naming
    // the view that was not found.
    int id;
    missingId: {
      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.clearButton;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.clearButtonView;
      FrameLayout clearButtonView = ViewBindings.findChildViewById(rootView, id);
      if (clearButtonView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.optionList;
      LinearLayout optionList = ViewBindings.findChildViewById(rootView, id);
      if (optionList == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FormDropDownDialogBinding((LinearLayout) rootView, backButton, clearButton,
          clearButtonView, closeButton, optionList, scrollView, titleText);
    }
    // Turns the numeric ID into its resource name for the message; e.g. if clearButton and
    // titleText are both absent, id is still R.id.clearButton at the break, so only that name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
