/*
 * Binds the sign_in_create_account_view layout and exposes its root LinearLayout and two buttons
 * as fields. inflate builds the view tree and passes it to bind. bind looks up each required child
 * by ID in a fixed order and builds the binding only if every one is found; otherwise it throws,
 * naming the first missing ID.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class SignInCreateAccountViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button createAccountButton;

  @NonNull
  public final Button signInButton;

  /**
   * Same object as rootView, because the layout's root carries this ID rather than a child.
   */
  @NonNull
  public final LinearLayout signInLayout;

  private SignInCreateAccountViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button createAccountButton, @NonNull Button signInButton,
      @NonNull LinearLayout signInLayout) {
    this.rootView = rootView;
    this.createAccountButton = createAccountButton;
    this.signInButton = signInButton;
    this.signInLayout = signInLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInCreateAccountViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInCreateAccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sign_in_create_account_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInCreateAccountViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block collects the views. Any break leaves id at the ID that failed, so the code
    // after the block can report it.
    missingId: {
      id = R.id.createAccountButton;
      Button createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.signInButton;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // No lookup happens here because the root itself is this view. A root that is not a
      // LinearLayout fails with ClassCastException instead of the missing-ID error.
      LinearLayout signInLayout = (LinearLayout) rootView;

      return new SignInCreateAccountViewBinding((LinearLayout) rootView, createAccountButton,
          signInButton, signInLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
