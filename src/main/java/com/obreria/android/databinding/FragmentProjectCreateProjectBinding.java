/*
 * Binds the fragment_project_create_project layout: a ScrollView root containing six FancyButtons,
 * three FormDropDownFields, one FormMultilineTextField, two FormTextFields, a HintButton and a
 * SquareImageView, each found by id. bind walks those fourteen ids in field order and builds the
 * binding only when every one resolves; otherwise it throws a NullPointerException naming the
 * first absent one. scrollViewProject is not looked up; it is the root itself, so getRoot and
 * scrollViewProject return the same ScrollView.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormMultilineTextField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.HintButton;
import com.obreria.android.custom.SquareImageView;

/**
 * Fields are final and set once in the constructor, so a binding holds the views found at bind
 * time; views added or replaced in the hierarchy later are not reflected.
 */
public final class FragmentProjectCreateProjectBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FancyButton addCoverPhotoButton;

  @NonNull
  public final FancyButton addInstructionButton;

  @NonNull
  public final FancyButton addSupplyButton;

  @NonNull
  public final FancyButton buttonProjectDelete;

  @NonNull
  public final FormDropDownField categoryInput;

  @NonNull
  public final FormDropDownField craftingTimeInput;

  @NonNull
  public final FancyButton createVideoButton;

  @NonNull
  public final FormMultilineTextField descriptionInput;

  @NonNull
  public final HintButton hintButton;

  @NonNull
  public final SquareImageView projectCoverPhotoView;

  @NonNull
  public final FancyButton saveButton;

  /**
   * Same object as rootView; both come from the one root passed to bind.
   */
  @NonNull
  public final ScrollView scrollViewProject;

  @NonNull
  public final FormDropDownField skillLevelInput;

  @NonNull
  public final FormTextField tagsInput;

  @NonNull
  public final FormTextField titleInput;

  /**
   * Private, and called only from bind here, which passes rootView and scrollViewProject as the
   * same ScrollView.
   */
  private FragmentProjectCreateProjectBinding(@NonNull ScrollView rootView,
      @NonNull FancyButton addCoverPhotoButton, @NonNull FancyButton addInstructionButton,
      @NonNull FancyButton addSupplyButton, @NonNull FancyButton buttonProjectDelete,
      @NonNull FormDropDownField categoryInput, @NonNull FormDropDownField craftingTimeInput,
      @NonNull FancyButton createVideoButton, @NonNull FormMultilineTextField descriptionInput,
      @NonNull HintButton hintButton, @NonNull SquareImageView projectCoverPhotoView,
      @NonNull FancyButton saveButton, @NonNull ScrollView scrollViewProject,
      @NonNull FormDropDownField skillLevelInput, @NonNull FormTextField tagsInput,
      @NonNull FormTextField titleInput) {
    this.rootView = rootView;
    this.addCoverPhotoButton = addCoverPhotoButton;
    this.addInstructionButton = addInstructionButton;
    this.addSupplyButton = addSupplyButton;
    this.buttonProjectDelete = buttonProjectDelete;
    this.categoryInput = categoryInput;
    this.craftingTimeInput = craftingTimeInput;
    this.createVideoButton = createVideoButton;
    this.descriptionInput = descriptionInput;
    this.hintButton = hintButton;
    this.projectCoverPhotoView = projectCoverPhotoView;
    this.saveButton = saveButton;
    this.scrollViewProject = scrollViewProject;
    this.skillLevelInput = skillLevelInput;
    this.tagsInput = tagsInput;
    this.titleInput = titleInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned unattached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the ScrollView itself, which bind casts; with true the inflater
    // would return parent instead.
    View root = inflater.inflate(R.layout.fragment_project_create_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateProjectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go in field order, so when several views are absent the message names the
      // earliest. For example, with hintButton and titleInput both absent, it names hintButton.
      id = R.id.addCoverPhotoButton;
      FancyButton addCoverPhotoButton = rootView.findViewById(id);
      if (addCoverPhotoButton == null) {
        break missingId;
      }

      id = R.id.addInstructionButton;
      FancyButton addInstructionButton = rootView.findViewById(id);
      if (addInstructionButton == null) {
        break missingId;
      }

      id = R.id.addSupplyButton;
      FancyButton addSupplyButton = rootView.findViewById(id);
      if (addSupplyButton == null) {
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

      id = R.id.craftingTimeInput;
      FormDropDownField craftingTimeInput = rootView.findViewById(id);
      if (craftingTimeInput == null) {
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

      id = R.id.hintButton;
      HintButton hintButton = rootView.findViewById(id);
      if (hintButton == null) {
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

      // This step leaves id unchanged and cannot raise the missing-view error. A non-ScrollView
      // root throws ClassCastException here, before skillLevelInput is looked up.
      ScrollView scrollViewProject = (ScrollView) rootView;

      // Lookups resume after the root cast. If skillLevelInput is absent, id was set to it just
      // above, so the message names it and not saveButton.
      id = R.id.skillLevelInput;
      FormDropDownField skillLevelInput = rootView.findViewById(id);
      if (skillLevelInput == null) {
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

      // Arguments follow the constructor's parameter order, which matches the field order.
      // Swapping two of the same type, such as tagsInput and titleInput, would still compile but
      // bind each field to the wrong view.
      return new FragmentProjectCreateProjectBinding((ScrollView) rootView, addCoverPhotoButton,
          addInstructionButton, addSupplyButton, buttonProjectDelete, categoryInput,
          craftingTimeInput, createVideoButton, descriptionInput, hintButton, projectCoverPhotoView,
          saveButton, scrollViewProject, skillLevelInput, tagsInput, titleInput);
    }
    // id still holds the failed lookup. getResourceName resolves it to a package:type/entry name,
    // for example one ending in id/categoryInput when that dropdown is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
