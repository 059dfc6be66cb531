/*
 * Holds typed references to the two buttons, their labels and the prompt text of the alternate
 * prompt layout, whose root is a FeedbackPromptView. inflate creates the layout and passes the
 * root to bind. bind finds each view by id in a fixed order and throws, naming the first one it
 * could not find.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.custom.FeedbackPromptView;

public final class ListItemFeedbackPromptAltBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns, typed as the prompt view itself.
   */
  @NonNull
  private final FeedbackPromptView rootView;

  @NonNull
  public final FrameLayout buttonNegative;

  @NonNull
  public final TextView buttonNegativeText;

  @NonNull
  public final FrameLayout buttonPositive;

  @NonNull
  public final TextView buttonPositiveText;

  @NonNull
  public final TextView textViewPrompt;

  /**
   * Private, so only bind creates instances, after all five lookups succeed.
   */
  private ListItemFeedbackPromptAltBinding(@NonNull FeedbackPromptView rootView,
      @NonNull FrameLayout buttonNegative, @NonNull TextView buttonNegativeText,
      @NonNull FrameLayout buttonPositive, @NonNull TextView buttonPositiveText,
      @NonNull TextView textViewPrompt) {
    this.rootView = rootView;
    this.buttonNegative = buttonNegative;
    this.buttonNegativeText = buttonNegativeText;
    this.buttonPositive = buttonPositive;
    this.buttonPositiveText = buttonPositiveText;
    this.textViewPrompt = textViewPrompt;
  }

  @Override
  @NonNull
  public FeedbackPromptView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFeedbackPromptAltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFeedbackPromptAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent so the parent can supply layout params, then added manually if
    // asked; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_feedback_prompt_alt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFeedbackPromptAltBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // A null lookup breaks out with id left at the failing view's id. For example, if
    // buttonPositive is absent, the message names buttonPositive.
    missingId: {
      id = R.id.buttonNegative;
      FrameLayout buttonNegative = rootView.findViewById(id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.buttonNegativeText;
      TextView buttonNegativeText = rootView.findViewById(id);
      if (buttonNegativeText == null) {
        break missingId;
      }

      id = R.id.buttonPositive;
      FrameLayout buttonPositive = rootView.findViewById(id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.buttonPositiveText;
      TextView buttonPositiveText = rootView.findViewById(id);
      if (buttonPositiveText == null) {
        break missingId;
      }

      id = R.id.textViewPrompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      // The cast requires the root to be a FeedbackPromptView; any other root type throws
      // ClassCastException here.
      return new ListItemFeedbackPromptAltBinding((FeedbackPromptView) rootView, buttonNegative,
          buttonNegativeText, buttonPositive, buttonPositiveText, textViewPrompt);
    }
    // Converts the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
