/*
 * Wraps the profile-editing layout, whose root is a ScrollView, in an object with typed references
 * to its ten child views. These include a Button, a FormMultilineTextField, a GridView, an
 * ImageButton, two ImageViews, a LinearLayout and three TextViews. Inflation and binding are
 * split: the inflate overloads build the tree and hand its root to bind, and bind can also be
 * given a root inflated elsewhere. bind searches for all ten ids in turn and only constructs the
 * holder once every lookup has returned a view. So either every field is set or an exception
 * reports the first id that could not be found.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FormMultilineTextField;

public final class FragmentProfileEditBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final FormMultilineTextField editTextBio;

  @NonNull
  public final GridView gridViewBackground;

  @NonNull
  public final ImageButton imageButtonProfile;

  @NonNull
  public final ImageView imageViewBackground;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final LinearLayout linearLayoutGradient;

  @NonNull
  public final TextView textViewBackground;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewUpload;

  /**
   * Eleven references are stored as given, with no checks of its own; bind is the only caller and
   * has already rejected nulls.
   */
  private FragmentProfileEditBinding(@NonNull ScrollView rootView, @NonNull Button buttonSave,
      @NonNull FormMultilineTextField editTextBio, @NonNull GridView gridViewBackground,
      @NonNull ImageButton imageButtonProfile, @NonNull ImageView imageViewBackground,
      @NonNull ImageView imageViewProfile, @NonNull LinearLayout linearLayoutGradient,
      @NonNull TextView textViewBackground, @NonNull TextView textViewTitle,
      @NonNull TextView textViewUpload) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.editTextBio = editTextBio;
    this.gridViewBackground = gridViewBackground;
    this.imageButtonProfile = imageButtonProfile;
    this.imageViewBackground = imageViewBackground;
    this.imageViewProfile = imageViewProfile;
    this.linearLayoutGradient = linearLayoutGradient;
    this.textViewBackground = textViewBackground;
    this.textViewTitle = textViewTitle;
    this.textViewUpload = textViewUpload;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false. The result is a detached root with no
    // container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The parent only lets it resolve layout params, and
    // the manual addView below performs the attach.
    View root = inflater.inflate(R.layout.fragment_profile_edit, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent reaches addView on null, so a parent is
      // required in that case.
      parent.addView(root);
    }
    // bind runs after any attaching, so the returned binding always wraps the same root that was
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentProfileEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonSave;
      // Each lookup assigns a generic result to a typed local. A view found under this id but of
      // another class raises ClassCastException instead of taking the missing-view path.
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.editTextBio;
      // editTextBio must be a FormMultilineTextField; a plain EditText under this id would fail
      // the cast.
      FormMultilineTextField editTextBio = ViewBindings.findChildViewById(rootView, id);
      if (editTextBio == null) {
        break missingId;
      }

      id = R.id.gridViewBackground;
      GridView gridViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (gridViewBackground == null) {
        break missingId;
      }

      id = R.id.imageButtonProfile;
      ImageButton imageButtonProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonProfile == null) {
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

      id = R.id.linearLayoutGradient;
      LinearLayout linearLayoutGradient = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutGradient == null) {
        break missingId;
      }

      id = R.id.textViewBackground;
      TextView textViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (textViewBackground == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewUpload;
      TextView textViewUpload = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpload == null) {
        break missingId;
      }

      // All ten lookups succeeded. A root that is not a ScrollView still fails here with
      // ClassCastException.
      return new FragmentProfileEditBinding((ScrollView) rootView, buttonSave, editTextBio,
          gridViewBackground, imageButtonProfile, imageViewBackground, imageViewProfile,
          linearLayoutGradient, textViewBackground, textViewTitle, textViewUpload);
    }
    // Reached only by a break, so id is the id of the view that was null. If only textViewUpload
    // is missing, nine lookups succeed and the message names id/textViewUpload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
