/*
 * Binds the views of the fragment_submit_your_story layout to typed fields, so callers can reach
 * each view without repeated lookups. Both inflate overloads end in bind, and bind can also be
 * called on a tree that was inflated elsewhere. bind looks up each required child by id in a fixed
 * order, stops at the first one that is missing and throws with that id's resource name. If every
 * view is found, it builds the binding through the private constructor. The root must be a
 * ScrollView, and it doubles as scrollViewProject, so both fields hold the same object.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormMultilineTextField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.SquareImageView;

/**
 * Holds one final reference per bound view; every field is assigned once in the constructor, so a
 * binding stays tied to the tree it was built from.
 */
public final class FragmentSubmitYourStoryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FancyButton addCoverPhotoButton;

  @NonNull
  public final FormDropDownField ageInput;

  @NonNull
  public final FancyButton buttonProjectDelete;

  @NonNull
  public final FormDropDownField categoryInput;

  @NonNull
  public final FancyButton createVideoButton;

  @NonNull
  public final FormMultilineTextField descriptionInput;

  @NonNull
  public final ImageButton emailButton;

  @NonNull
  public final FormTextField emailInput;

  @NonNull
  public final ImageButton phoneButton;

  @NonNull
  public final FormTextField phoneInput;

  @NonNull
  public final SquareImageView projectCoverPhotoView;

  @NonNull
  public final FancyButton saveButton;

  /**
   * Not found by id: bind stores the cast root here, so this is the same instance as rootView.
   */
  @NonNull
  public final ScrollView scrollViewProject;

  @NonNull
  public final TextView spacerProjectCreateProject;

  @NonNull
  public final FancyButton submitButton;

  @NonNull
  public final FormTextField tagsInput;

  @NonNull
  public final FormTextField titleInput;

  /**
   * Private so instances come only from bind, which has already checked that every lookup returned
   * non-null before calling it.
   */
  private FragmentSubmitYourStoryBinding(@NonNull ScrollView rootView,
      @NonNull FancyButton addCoverPhotoButton, @NonNull FormDropDownField ageInput,
      @NonNull FancyButton buttonProjectDelete, @NonNull FormDropDownField categoryInput,
      @NonNull FancyButton createVideoButton, @NonNull FormMultilineTextField descriptionInput,
      @NonNull ImageButton emailButton, @NonNull FormTextField emailInput,
      @NonNull ImageButton phoneButton, @NonNull FormTextField phoneInput,
      @NonNull SquareImageView projectCoverPhotoView, @NonNull FancyButton saveButton,
      @NonNull ScrollView scrollViewProject, @NonNull TextView spacerProjectCreateProject,
      @NonNull FancyButton submitButton, @NonNull FormTextField tagsInput,
      @NonNull FormTextField titleInput) {
    this.rootView = rootView;
    this.addCoverPhotoButton = addCoverPhotoButton;
    this.ageInput = ageInput;
    this.buttonProjectDelete = buttonProjectDelete;
    this.categoryInput = categoryInput;
    this.createVideoButton = createVideoButton;
    this.descriptionInput = descriptionInput;
    this.emailButton = emailButton;
    this.emailInput = emailInput;
    this.phoneButton = phoneButton;
    this.phoneInput = phoneInput;
    this.projectCoverPhotoView = projectCoverPhotoView;
    this.saveButton = saveButton;
    this.scrollViewProject = scrollViewProject;
    this.spacerProjectCreateProject = spacerProjectCreateProject;
    this.submitButton = submitButton;
    this.tagsInput = tagsInput;
    this.titleInput = titleInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubmitYourStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubmitYourStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout root rather than parent;
    // parent is still used for layout params, and attaching is done by hand below so bind receives
    // the root in both cases.
    View root = inflater.inflate(R.layout.fragment_submit_your_story, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubmitYourStoryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so it can be reported below.
    int id;
    missingId: {
      id = R.id.addCoverPhotoButton;
      FancyButton addCoverPhotoButton = rootView.findViewById(id);
      if (addCoverPhotoButton == null) {
        break missingId;
      }

      id = R.id.ageInput;
      FormDropDownField ageInput = rootView.findViewById(id);
      if (ageInput == null) {
        break missingId;
      }

      id = R.id.buttonProjectDelete;
      FancyButton buttonProjectDelete = rootView.findViewById(id);
      if (buttonProjectDelete == null) {
        break missingId;
      }

      id = R.id.categoryInput;
      FormDropDownField categoryInput = rootView.findViewById(id);
      if (categoryInput == null) {
        break missingId;
      }

      id = R.id.createVideoButton;
      FancyButton createVideoButton = rootView.findViewById(id);
      if (createVideoButton == null) {
        break missingId;
      }

      id = R.id.descriptionInput;
      FormMultilineTextField descriptionInput = rootView.findViewById(id);
      if (descriptionInput == null) {
        break missingId;
      }

      id = R.id.emailButton;
      ImageButton emailButton = rootView.findViewById(id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.emailInput;
      FormTextField emailInput = rootView.findViewById(id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.phoneButton;
      ImageButton phoneButton = rootView.findViewById(id);
      if (phoneButton == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      FormTextField phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.projectCoverPhotoView;
      SquareImageView projectCoverPhotoView = rootView.findViewById(id);
      if (projectCoverPhotoView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      FancyButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      // The root is the scroll view itself, so it is cast rather than looked up and needs no
      // break; a root of another type throws ClassCastException here instead of the missing-view
      // error.
      ScrollView scrollViewProject = (ScrollView) rootView;

      id = R.id.spacerProjectCreateProject;
      TextView spacerProjectCreateProject = rootView.findViewById(id);
      if (spacerProjectCreateProject == null) {
        break missingId;
      }

      id = R.id.submitButton;
      FancyButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tagsInput;
      FormTextField tagsInput = rootView.findViewById(id);
      if (tagsInput == null) {
        break missingId;
      }

      id = R.id.titleInput;
      FormTextField titleInput = rootView.findViewById(id);
      if (titleInput == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast a second time for the private
      // rootView field.
      return new FragmentSubmitYourStoryBinding((ScrollView) rootView, addCoverPhotoButton, ageInput,
          buttonProjectDelete, categoryInput, createVideoButton, descriptionInput, emailButton,
          emailInput, phoneButton, phoneInput, projectCoverPhotoView, saveButton, scrollViewProject,
          spacerProjectCreateProject, submitButton, tagsInput, titleInput);
    }
    // id still holds the value set just before the failing lookup; getResourceName turns it into a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A required view that the layout lacks is reported as a NullPointerException whose message
    // names the id to add.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
