/*
 * Binds a component layout whose LinearLayout root holds nine required children: two plain Views,
 * two LinearLayouts, an ImageView, a FancyButton, a TextView, one NarvarAllAccount and one
 * NarvarAllSignUp. inflate produces the tree, and bind resolves every id under the root and
 * constructs the binding. The public final fields then give direct access to each view. A missing
 * child stops bind at the first absent id, which is named in a NullPointerException.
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
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.NarvarAllAccount;
import com.obreria.android.custom.NarvarAllSignUp;

/**
 * A view binding implementation for `res/layout/narvar_all_component.xml`.
 */
public final class NarvarAllComponentBinding implements ViewBinding{

  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so bind accepts any kind of view with this id; the same holds for
   * innerBorder.
   */
  @NonNull
  public final View bottomBorder;

  @NonNull
  public final LinearLayout componentLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View innerBorder;

  /**
   * A custom view type; bind only checks that a view with this id exists and casts it, and it
   * neither inflates nor configures it.
   */
  @NonNull
  public final NarvarAllAccount narvarAccountLayout;

  @NonNull
  public final NarvarAllSignUp narvarSignUpLayout;

  @NonNull
  public final FancyButton signUpButton;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Private so the only way in is bind, which makes sure every argument is non-null.
   */
  private NarvarAllComponentBinding(@NonNull LinearLayout rootView, @NonNull View bottomBorder,
      @NonNull LinearLayout componentLayout, @NonNull ImageView icon, @NonNull View innerBorder,
      @NonNull NarvarAllAccount narvarAccountLayout, @NonNull NarvarAllSignUp narvarSignUpLayout,
      @NonNull FancyButton signUpButton, @NonNull TextView statusTextView,
      @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.componentLayout = componentLayout;
    this.icon = icon;
    this.innerBorder = innerBorder;
    this.narvarAccountLayout = narvarAccountLayout;
    this.narvarSignUpLayout = narvarSignUpLayout;
    this.signUpButton = signUpButton;
    this.statusTextView = statusTextView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NarvarAllComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root comes back unattached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NarvarAllComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added afterwards only when attachToParent is true; that
    // path needs a non-null parent.
    View root = inflater.inflate(R.layout.narvar_all_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NarvarAllComponentBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      // Ids are checked in declaration order; if icon and topLayout are both absent, icon is
      // reported because the block is left at the first null.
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

      // NarvarComponentBinding uses this same id name but expects a different type; here the view
      // must be a NarvarAllAccount, or the assignment throws ClassCastException.
      id = R.id.narvarAccountLayout;
      NarvarAllAccount narvarAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (narvarAccountLayout == null) {
        break missingId;
      }

      id = R.id.narvarSignUpLayout;
      NarvarAllSignUp narvarSignUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (narvarSignUpLayout == null) {
        break missingId;
      }

      id = R.id.signUpButton;
      FancyButton signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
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

      // Only reached when all nine views were found; a root that is not a LinearLayout makes the
      // cast throw ClassCastException.
      return new NarvarAllComponentBinding((LinearLayout) rootView, bottomBorder, componentLayout,
          icon, innerBorder, narvarAccountLayout, narvarSignUpLayout, signUpButton, statusTextView,
          topLayout);
    }
    // Resolves the failing id to its "package:type/entry" name for the message, for example one
    // ending in ":id/statusTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
