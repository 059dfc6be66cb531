/*
 * Binds the last welcome page layout. The root is inflated or taken as given, and five required
 * TextViews are found: two acting as create-account and sign-in buttons, a title, a body and a
 * skip link. Both inflate methods end in bind, so a binding is returned only when every one was
 * found, and each is kept in a typed final field.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class ActivityWelcomePageEndBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Although named as a button, this field is typed TextView, so callers get only TextView methods
   * without a cast. The same holds for buttonWelcomeEndSignIn.
   */
  @NonNull
  public final TextView buttonWelcomeEndCreateAccount;

  @NonNull
  public final TextView buttonWelcomeEndSignIn;

  @NonNull
  public final TextView textViewWelcomeEndBody;

  @NonNull
  public final TextView textViewWelcomeEndSkipLink;

  @NonNull
  public final TextView textViewWelcomeEndTitle;

  private ActivityWelcomePageEndBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonWelcomeEndCreateAccount, @NonNull TextView buttonWelcomeEndSignIn,
      @NonNull TextView textViewWelcomeEndBody, @NonNull TextView textViewWelcomeEndSkipLink,
      @NonNull TextView textViewWelcomeEndTitle) {
    this.rootView = rootView;
    this.buttonWelcomeEndCreateAccount = buttonWelcomeEndCreateAccount;
    this.buttonWelcomeEndSignIn = buttonWelcomeEndSignIn;
    this.textViewWelcomeEndBody = textViewWelcomeEndBody;
    this.textViewWelcomeEndSkipLink = textViewWelcomeEndSkipLink;
    this.textViewWelcomeEndTitle = textViewWelcomeEndTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomePageEndBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no layout parameters from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomePageEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching is done in the next step, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_welcome_page_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomePageEndBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The two button views are looked up before the text views. If a button and the title are
      // both missing, the message names the button.
      id = R.id.buttonWelcomeEndCreateAccount;
      TextView buttonWelcomeEndCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonWelcomeEndCreateAccount == null) {
        break missingId;
      }

      id = R.id.buttonWelcomeEndSignIn;
      TextView buttonWelcomeEndSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonWelcomeEndSignIn == null) {
        break missingId;
      }

      id = R.id.textViewWelcomeEndBody;
      TextView textViewWelcomeEndBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelcomeEndBody == null) {
        break missingId;
      }

      id = R.id.textViewWelcomeEndSkipLink;
      TextView textViewWelcomeEndSkipLink = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelcomeEndSkipLink == null) {
        break missingId;
      }

      id = R.id.textViewWelcomeEndTitle;
      TextView textViewWelcomeEndTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelcomeEndTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all five lookups succeed. A root of another
      // type throws ClassCastException at this point.
      return new ActivityWelcomePageEndBinding((RelativeLayout) rootView,
          buttonWelcomeEndCreateAccount, buttonWelcomeEndSignIn, textViewWelcomeEndBody,
          textViewWelcomeEndSkipLink, textViewWelcomeEndTitle);
    }
    // This line is reached only through break, with id set to the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
