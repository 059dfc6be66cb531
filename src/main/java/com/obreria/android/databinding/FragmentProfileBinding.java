/*
 * Wraps the profile layout, whose root is a ScrollView, in an object with typed references to
 * seven child views: a sign-out TextView, two ImageViews, a header LinearLayout and three more
 * TextViews. The inflate overloads create the view tree and pass its root to bind. bind looks up
 * each child by id, in the same order as the fields, and calls the private constructor only when
 * all seven were found. A caller can therefore read every public field without a null check, while
 * a layout that lacks one of the ids makes bind throw before any binding exists.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView buttonSignOut;

  @NonNull
  public final ImageView imageViewBackground;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final LinearLayout linearLayoutProfileHeader;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textViewBio;

  @NonNull
  public final TextView textViewProfile;

  /**
   * Reached only from bind, which has already checked that each argument is non-null.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull TextView buttonSignOut,
      @NonNull ImageView imageViewBackground, @NonNull ImageView imageViewProfile,
      @NonNull LinearLayout linearLayoutProfileHeader, @NonNull TextView textView16,
      @NonNull TextView textViewBio, @NonNull TextView textViewProfile) {
    this.rootView = rootView;
    this.buttonSignOut = buttonSignOut;
    this.imageViewBackground = imageViewBackground;
    this.imageViewProfile = imageViewProfile;
    this.linearLayoutProfileHeader = linearLayoutProfileHeader;
    this.textView16 = textView16;
    this.textViewBio = textViewBio;
    this.textViewProfile = textViewProfile;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, for callers that add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here is fixed. attachToParent is honoured by the addView call below, so the
    // inflater only uses the parent for the root's layout params.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonSignOut;
      // Views are checked in this fixed order, so when several are absent the error names the
      // earliest one. With both imageViewProfile and textViewBio missing, it names
      // imageViewProfile.
      TextView buttonSignOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignOut == null) {
        break missingId;
      }

      id = R.id.imageViewBackground;
      ImageView imageViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackground == null) {
        break missingId;
      }

      id = R.id.imageViewProfile;
      ImageView imageViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.linearLayoutProfileHeader;
      LinearLayout linearLayoutProfileHeader = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutProfileHeader == null) {
        break missingId;
      }

      // textView16 is looked up like any other id; bind requires it to be present and of class
      // TextView.
      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textViewBio;
      TextView textViewBio = ViewBindings.findChildViewById(rootView, id);
      if (textViewBio == null) {
        break missingId;
      }

      id = R.id.textViewProfile;
      TextView textViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (textViewProfile == null) {
        break missingId;
      }

      // Casting here means bind accepts only a root that is a ScrollView. Any other root throws
      // ClassCastException even when all seven children exist.
      return new FragmentProfileBinding((ScrollView) rootView, buttonSignOut, imageViewBackground,
          imageViewProfile, linearLayoutProfileHeader, textView16, textViewBio, textViewProfile);
    }
    // getResourceName turns the numeric id into its package:type/name form, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
