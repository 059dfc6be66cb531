/*
 * Gives typed access to the views of the teacher enrollment layout, whose root is a ScrollView.
 * Both inflate overloads end in bind, and bind can also be called directly on an existing tree.
 * bind looks up eleven child ids one after another and, at the first one not found, throws with
 * that id's resource name. So an instance exists only when all its fields are non-null, and those
 * fields are final.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;

public final class FragmentLoyaltyProgramsEnrollTeacherBinding implements ViewBinding {
  /**
   * Returned from getRoot, and always identical to scrollViewProject, since bind casts the same
   * root into both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FormTextField addressInput;

  @NonNull
  public final FormTextField cityInput;

  @NonNull
  public final TextView confirmationText;

  @NonNull
  public final ImageView loyaltyProgramImage;

  @NonNull
  public final FormDropDownField monthDropDown;

  @NonNull
  public final FormTextField phoneInput;

  @NonNull
  public final FormDropDownField schoolDropDown;

  /**
   * Comes from casting the root, not from a lookup, so it is never the view named as missing.
   */
  @NonNull
  public final ScrollView scrollViewProject;

  @NonNull
  public final FormTextField stateInput;

  @NonNull
  public final FancyButton submitButton;

  @NonNull
  public final FormTextField teacherIdInput;

  @NonNull
  public final FormTextField zipInput;

  private FragmentLoyaltyProgramsEnrollTeacherBinding(@NonNull ScrollView rootView,
      @NonNull FormTextField addressInput, @NonNull FormTextField cityInput,
      @NonNull TextView confirmationText, @NonNull ImageView loyaltyProgramImage,
      @NonNull FormDropDownField monthDropDown, @NonNull FormTextField phoneInput,
      @NonNull FormDropDownField schoolDropDown, @NonNull ScrollView scrollViewProject,
      @NonNull FormTextField stateInput, @NonNull FancyButton submitButton,
      @NonNull FormTextField teacherIdInput, @NonNull FormTextField zipInput) {
    this.rootView = rootView;
    this.addressInput = addressInput;
    this.cityInput = cityInput;
    this.confirmationText = confirmationText;
    this.loyaltyProgramImage = loyaltyProgramImage;
    this.monthDropDown = monthDropDown;
    this.phoneInput = phoneInput;
    this.schoolDropDown = schoolDropDown;
    this.scrollViewProject = scrollViewProject;
    this.stateInput = stateInput;
    this.submitButton = submitButton;
    this.teacherIdInput = teacherIdInput;
    this.zipInput = zipInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyProgramsEnrollTeacherBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyProgramsEnrollTeacherBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the return value the inflated root instead of the parent.
    // Attaching, if requested, is done afterwards by addView.
    View root = inflater.inflate(R.layout.fragment_loyalty_programs_enroll_teacher, parent, false);
    // Callers asking to attach must supply a parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoyaltyProgramsEnrollTeacherBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addressInput;
      // The search covers the descendants of rootView. If a view with this id has a different
      // class, the implicit cast throws ClassCastException rather than breaking out.
      FormTextField addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.cityInput;
      FormTextField cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.confirmationText;
      TextView confirmationText = ViewBindings.findChildViewById(rootView, id);
      if (confirmationText == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramImage;
      ImageView loyaltyProgramImage = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramImage == null) {
        break missingId;
      }

      id = R.id.monthDropDown;
      FormDropDownField monthDropDown = ViewBindings.findChildViewById(rootView, id);
      if (monthDropDown == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      FormTextField phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.schoolDropDown;
      FormDropDownField schoolDropDown = ViewBindings.findChildViewById(rootView, id);
      if (schoolDropDown == null) {
        break missingId;
      }

      // No id assignment precedes this line, so id still names schoolDropDown until the next
      // lookup sets it.
      ScrollView scrollViewProject = (ScrollView) rootView;

      id = R.id.stateInput;
      FormTextField stateInput = ViewBindings.findChildViewById(rootView, id);
      if (stateInput == null) {
        break missingId;
      }

      id = R.id.submitButton;
      FancyButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.teacherIdInput;
      FormTextField teacherIdInput = ViewBindings.findChildViewById(rootView, id);
      if (teacherIdInput == null) {
        break missingId;
      }

      id = R.id.zipInput;
      FormTextField zipInput = ViewBindings.findChildViewById(rootView, id);
      if (zipInput == null) {
        break missingId;
      }

      // Only reached when every one of the eleven lookups found its view.
      return new FragmentLoyaltyProgramsEnrollTeacherBinding((ScrollView) rootView, addressInput,
          cityInput, confirmationText, loyaltyProgramImage, monthDropDown, phoneInput,
          schoolDropDown, scrollViewProject, stateInput, submitButton, teacherIdInput, zipInput);
    }
    // For example, if teacherIdInput is the first absent view, id holds R.id.teacherIdInput, and
    // getResourceName supplies its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
