/*
 * Holds typed references to the prompt text, the two buttons and their labels in the standard
 * prompt layout, whose root is a FeedbackPromptView. inflate creates the layout and passes the
 * root to bind. bind resolves each view by id in a fixed order and throws, naming the first one it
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

public final class ListItemFeedbackPromptBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot, typed as the prompt view class.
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
   * Private, so instances exist only after bind has found all five views.
   */
  private ListItemFeedbackPromptBinding(@NonNull FeedbackPromptView rootView,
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
  public static ListItemFeedbackPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFeedbackPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; attaching is done separately and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.list_item_feedback_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFeedbackPromptBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Each missing view breaks out of this block with id holding its id; if buttonNegativeText is
    // absent, id stays R.id.buttonNegativeText and the later lookups are skipped.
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

      // Casting the root means a layout whose root is not a FeedbackPromptView fails here with
      // ClassCastException.
      return new ListItemFeedbackPromptBinding((FeedbackPromptView) rootView, buttonNegative,
          buttonNegativeText, buttonPositive, buttonPositiveText, textViewPrompt);
    }
    // Turns the failing numeric id into its resource name so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
