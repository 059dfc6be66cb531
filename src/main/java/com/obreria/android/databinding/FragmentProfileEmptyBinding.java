/*
 * Wraps the empty-profile layout, whose root is a RelativeLayout, in an object with typed
 * references to two FancyButtons, a TextView and a LinearLayout. The inflate overloads create the
 * tree and call bind; bind can also take a root inflated elsewhere. bind resolves all four ids
 * before it builds the object, so a returned binding never holds a null field, and an incomplete
 * layout throws at bind time.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentProfileEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FancyButton buttonCreateAccount;

  @NonNull
  public final FancyButton buttonSignIn;

  @NonNull
  public final TextView doItLaterButton;

  @NonNull
  public final LinearLayout headersignin;

  /**
   * Private, so construction happens only in bind, after all four lookups have succeeded.
   */
  private FragmentProfileEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull FancyButton buttonCreateAccount, @NonNull FancyButton buttonSignIn,
      @NonNull TextView doItLaterButton, @NonNull LinearLayout headersignin) {
    this.rootView = rootView;
    this.buttonCreateAccount = buttonCreateAccount;
    this.buttonSignIn = buttonSignIn;
    this.doItLaterButton = doItLaterButton;
    this.headersignin = headersignin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, so no layout params are derived and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false; when attaching is wanted, the addView below performs it.
    View root = inflater.inflate(R.layout.fragment_profile_empty, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true fails on this call, so callers asking to
      // attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonCreateAccount;
      FancyButton buttonCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateAccount == null) {
        break missingId;
      }

      id = R.id.buttonSignIn;
      FancyButton buttonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignIn == null) {
        break missingId;
      }

      id = R.id.doItLaterButton;
      // doItLaterButton is a TextView here despite its name. A view of another class under this id
      // fails the generic cast.
      TextView doItLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (doItLaterButton == null) {
        break missingId;
      }

      id = R.id.headersignin;
      LinearLayout headersignin = ViewBindings.findChildViewById(rootView, id);
      if (headersignin == null) {
        break missingId;
      }

      // A RelativeLayout root is required; any other class throws ClassCastException here.
      return new FragmentProfileEmptyBinding((RelativeLayout) rootView, buttonCreateAccount,
          buttonSignIn, doItLaterButton, headersignin);
    }
    // The message names the first missing id in lookup order. If buttonSignIn and headersignin are
    // both absent, it reports buttonSignIn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
