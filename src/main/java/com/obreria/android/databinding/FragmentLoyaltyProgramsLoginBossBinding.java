/*
 * Maps the views of the login layout to typed fields under a ScrollView root. The inflate
 * overloads create the tree and call bind, and bind also works alone on a tree built elsewhere.
 * bind resolves nine child ids in a fixed order and throws naming the first one it cannot find. As
 * a result, every field of an instance is non-null and fixed for its lifetime.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FormTextField;

public final class FragmentLoyaltyProgramsLoginBossBinding implements ViewBinding {
  /**
   * Returned from getRoot. It is the same object as scrollViewProject, because bind casts one root
   * for both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView confirmationText;

  @NonNull
  public final FormTextField emailInput;

  @NonNull
  public final TextView forgotPasswordTextView;

  @NonNull
  public final ImageView loyaltyProgramImage;

  @NonNull
  public final FormTextField passwordInput;

  /**
   * Set from the root by a cast, not by an id search, so it is never reported as missing.
   */
  @NonNull
  public final ScrollView scrollViewProject;

  @NonNull
  public final ImageButton showPasswordButton;

  @NonNull
  public final TextView showPasswordTextView;

  /**
   * Typed as a plain Button. A view with this id that is not a Button fails the cast in bind.
   */
  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView troubleTextView;

  private FragmentLoyaltyProgramsLoginBossBinding(@NonNull ScrollView rootView,
      @NonNull TextView confirmationText, @NonNull FormTextField emailInput,
      @NonNull TextView forgotPasswordTextView, @NonNull ImageView loyaltyProgramImage,
      @NonNull FormTextField passwordInput, @NonNull ScrollView scrollViewProject,
      @NonNull ImageButton showPasswordButton, @NonNull TextView showPasswordTextView,
      @NonNull Button submitButton, @NonNull TextView troubleTextView) {
    this.rootView = rootView;
    this.confirmationText = confirmationText;
    this.emailInput = emailInput;
    this.forgotPasswordTextView = forgotPasswordTextView;
    this.loyaltyProgramImage = loyaltyProgramImage;
    this.passwordInput = passwordInput;
    this.scrollViewProject = scrollViewProject;
    this.showPasswordButton = showPasswordButton;
    this.showPasswordTextView = showPasswordTextView;
    this.submitButton = submitButton;
    this.troubleTextView = troubleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyProgramsLoginBossBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyProgramsLoginBossBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so that the returned view is the root itself. Attaching is
    // done explicitly below.
    View root = inflater.inflate(R.layout.fragment_loyalty_programs_login_boss, parent, false);
    // A non-null parent is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoyaltyProgramsLoginBossBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.confirmationText;
      TextView confirmationText = ViewBindings.findChildViewById(rootView, id);
      if (confirmationText == null) {
        break missingId;
      }

      id = R.id.emailInput;
      // Looks only among descendants of rootView. A view of another class with this id fails the
      // assignment with ClassCastException.
      FormTextField emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.forgotPasswordTextView;
      TextView forgotPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTextView == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramImage;
      ImageView loyaltyProgramImage = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramImage == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      FormTextField passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      // Uses no id, so a failure in the next lookup reports showPasswordButton, not this field.
      ScrollView scrollViewProject = (ScrollView) rootView;

      id = R.id.showPasswordButton;
      ImageButton showPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (showPasswordButton == null) {
        break missingId;
      }

      id = R.id.showPasswordTextView;
      TextView showPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (showPasswordTextView == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.troubleTextView;
      TextView troubleTextView = ViewBindings.findChildViewById(rootView, id);
      if (troubleTextView == null) {
        break missingId;
      }

      // Reached only once all nine lookups found their views.
      return new FragmentLoyaltyProgramsLoginBossBinding((ScrollView) rootView, confirmationText,
          emailInput, forgotPasswordTextView, loyaltyProgramImage, passwordInput, scrollViewProject,
          showPasswordButton, showPasswordTextView, submitButton, troubleTextView);
    }
    // For example, if every view before passwordInput is found but passwordInput is not, id holds
    // R.id.passwordInput, and getResourceName turns it into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
