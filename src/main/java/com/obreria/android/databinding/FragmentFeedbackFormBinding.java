/*
 * Holds typed references to the views of the feedback form layout, each found once by id. inflate
 * builds the layout and hands the root to bind. bind looks up each required view in a fixed order
 * and either returns a binding or throws, naming the first id it could not find. The root is a
 * ScrollView, and it also serves as scrollViewFeedback.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class FragmentFeedbackFormBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox checkBoxContact;

  @NonNull
  public final EditText editTextFeedback;

  @NonNull
  public final LinearLayout linearLayoutFeedbackBorder;

  @NonNull
  public final ScrollView scrollViewFeedback;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView textViewCancel;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewPrompt2;

  @NonNull
  public final TextView textViewSuggestionBox;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private FragmentFeedbackFormBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox checkBoxContact, @NonNull EditText editTextFeedback,
      @NonNull LinearLayout linearLayoutFeedbackBorder, @NonNull ScrollView scrollViewFeedback,
      @NonNull Button submitButton, @NonNull TextView textViewCancel,
      @NonNull TextView textViewPrompt, @NonNull TextView textViewPrompt2,
      @NonNull TextView textViewSuggestionBox) {
    this.rootView = rootView;
    this.checkBoxContact = checkBoxContact;
    this.editTextFeedback = editTextFeedback;
    this.linearLayoutFeedbackBorder = linearLayoutFeedbackBorder;
    this.scrollViewFeedback = scrollViewFeedback;
    this.submitButton = submitButton;
    this.textViewCancel = textViewCancel;
    this.textViewPrompt = textViewPrompt;
    this.textViewPrompt2 = textViewPrompt2;
    this.textViewSuggestionBox = textViewSuggestionBox;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated on its own and never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but not attaching lets the parent supply the root's layout params; the
    // root is added by hand. With attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_feedback_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackFormBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed; a
    // return happens only if every lookup succeeds.
    missingId: {
      id = R.id.checkBoxContact;
      CheckBox checkBoxContact = rootView.findViewById(id);
      if (checkBoxContact == null) {
        break missingId;
      }

      id = R.id.editTextFeedback;
      EditText editTextFeedback = rootView.findViewById(id);
      if (editTextFeedback == null) {
        break missingId;
      }

      id = R.id.linearLayoutFeedbackBorder;
      LinearLayout linearLayoutFeedbackBorder = rootView.findViewById(id);
      if (linearLayoutFeedbackBorder == null) {
        break missingId;
      }

      // There is no lookup here because the root itself is this scroll view. A root of another
      // type makes the cast throw ClassCastException instead of the missing-view error.
      ScrollView scrollViewFeedback = (ScrollView) rootView;

      id = R.id.submitButton;
      Button submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.textViewCancel;
      TextView textViewCancel = rootView.findViewById(id);
      if (textViewCancel == null) {
        break missingId;
      }

      id = R.id.textViewPrompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.textViewPrompt2;
      TextView textViewPrompt2 = rootView.findViewById(id);
      if (textViewPrompt2 == null) {
        break missingId;
      }

      id = R.id.textViewSuggestionBox;
      TextView textViewSuggestionBox = rootView.findViewById(id);
      if (textViewSuggestionBox == null) {
        break missingId;
      }

      return new FragmentFeedbackFormBinding((ScrollView) rootView, checkBoxContact, editTextFeedback,
          linearLayoutFeedbackBorder, scrollViewFeedback, submitButton, textViewCancel,
          textViewPrompt, textViewPrompt2, textViewSuggestionBox);
    }
    // Only reached through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
