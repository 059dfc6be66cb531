/*
 * Binds a component layout with a LinearLayout root and ten required children: two bare Views, two
 * LinearLayouts, an ImageView, a NarvarAccount, a NarvarSignUp, a FancyButton, a ProgressBar and a
 * TextView. Its fields match NarvarAllComponentBinding's, except that the account and sign-up
 * views use different custom types and a spinner ProgressBar is added. inflate creates the tree
 * and calls bind, which looks up the ten ids in order and throws on the first missing one. On
 * success the fields expose the views directly.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.NarvarAccount;
import com.obreria.android.custom.NarvarSignUp;

/**
 * A view binding implementation for `res/layout/narvar_component.xml`.
 */
public final class NarvarComponentBinding implements ViewBinding{

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomBorder;

  @NonNull
  public final LinearLayout componentLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View innerBorder;

  /**
   * The view under this id must be a NarvarAccount, while NarvarAllComponentBinding expects a
   * NarvarAllAccount for the same id, so each binding fits only its own layout's view type.
   */
  @NonNull
  public final NarvarAccount narvarAccountLayout;

  @NonNull
  public final NarvarSignUp narvarSignUpLayout;

  @NonNull
  public final FancyButton signUpButton;

  /**
   * Present only in this binding and not in NarvarAllComponentBinding, so a layout lacking a
   * ProgressBar with this id cannot be bound here.
   */
  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Private; reached only from bind, once all ten views are non-null.
   */
  private NarvarComponentBinding(@NonNull LinearLayout rootView, @NonNull View bottomBorder,
      @NonNull LinearLayout componentLayout, @NonNull ImageView icon, @NonNull View innerBorder,
      @NonNull NarvarAccount narvarAccountLayout, @NonNull NarvarSignUp narvarSignUpLayout,
      @NonNull FancyButton signUpButton, @NonNull ProgressBar spinner,
      @NonNull TextView statusTextView, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.componentLayout = componentLayout;
    this.icon = icon;
    this.innerBorder = innerBorder;
    this.narvarAccountLayout = narvarAccountLayout;
    this.narvarSignUpLayout = narvarSignUpLayout;
    this.signUpButton = signUpButton;
    this.spinner = spinner;
    this.statusTextView = statusTextView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NarvarComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NarvarComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added by hand when requested, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.narvar_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NarvarComponentBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      // Lookup order decides the reported id: with spinner and topLayout both absent, spinner is
      // reported because it is checked first.
      id = R.id.bottomBorder;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.componentLayout;
      LinearLayout componentLayout = ViewBindings.findChildViewById(rootView, id);
      if (componentLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.innerBorder;
      View innerBorder = ViewBindings.findChildViewById(rootView, id);
      if (innerBorder == null) {
        break missingId;
      }

      id = R.id.narvarAccountLayout;
      NarvarAccount narvarAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (narvarAccountLayout == null) {
        break missingId;
      }

      id = R.id.narvarSignUpLayout;
      NarvarSignUp narvarSignUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (narvarSignUpLayout == null) {
        break missingId;
      }

      id = R.id.signUpButton;
      FancyButton signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Only reached after all ten lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new NarvarComponentBinding((LinearLayout) rootView, bottomBorder, componentLayout,
          icon, innerBorder, narvarAccountLayout, narvarSignUpLayout, signUpButton, spinner,
          statusTextView, topLayout);
    }
    // Converts the id into its "package:type/entry" resource name for the exception text, for
    // example one ending in ":id/spinner".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
