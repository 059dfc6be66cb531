/*
 * Binds the fragment_submit_your_story_intro layout's RelativeLayout root and its ten named
 * children to typed fields. Both inflate overloads end in bind, which can also be called on a tree
 * inflated elsewhere. bind looks up each child by id in a fixed order and stops at the first
 * missing one, throwing an exception that names it. Only when all ten are found does it call the
 * private constructor. Unlike the story form binding, no public field aliases the root, so the
 * root is reachable only through getRoot.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentSubmitYourStoryIntroBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonNotificationClose;

  @NonNull
  public final Button buttonNotificationHeader;

  @NonNull
  public final FancyButton editStoryButton;

  @NonNull
  public final LinearLayout editStoryHeader;

  @NonNull
  public final LinearLayout faqLayout;

  @NonNull
  public final TextView faqStaticText;

  @NonNull
  public final TextView promptTextView;

  @NonNull
  public final RelativeLayout relativeLayoutNotificationHeader;

  @NonNull
  public final TextView submitStaticText;

  @NonNull
  public final FancyButton submitStoryButton;

  /**
   * Private so instances are built only by bind, after every lookup has returned non-null.
   */
  private FragmentSubmitYourStoryIntroBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonNotificationClose, @NonNull Button buttonNotificationHeader,
      @NonNull FancyButton editStoryButton, @NonNull LinearLayout editStoryHeader,
      @NonNull LinearLayout faqLayout, @NonNull TextView faqStaticText,
      @NonNull TextView promptTextView, @NonNull RelativeLayout relativeLayoutNotificationHeader,
      @NonNull TextView submitStaticText, @NonNull FancyButton submitStoryButton) {
    this.rootView = rootView;
    this.buttonNotificationClose = buttonNotificationClose;
    this.buttonNotificationHeader = buttonNotificationHeader;
    this.editStoryButton = editStoryButton;
    this.editStoryHeader = editStoryHeader;
    this.faqLayout = faqLayout;
    this.faqStaticText = faqStaticText;
    this.promptTextView = promptTextView;
    this.relativeLayoutNotificationHeader = relativeLayoutNotificationHeader;
    this.submitStaticText = submitStaticText;
    this.submitStoryButton = submitStoryButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubmitYourStoryIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubmitYourStoryIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout root; the optional attach
    // happens next, which keeps bind's argument the root in both cases.
    View root = inflater.inflate(R.layout.fragment_submit_your_story_intro, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubmitYourStoryIntroBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so it can be reported below.
    int id;
    missingId: {
      id = R.id.buttonNotificationClose;
      Button buttonNotificationClose = rootView.findViewById(id);
      if (buttonNotificationClose == null) {
        break missingId;
      }

      id = R.id.buttonNotificationHeader;
      Button buttonNotificationHeader = rootView.findViewById(id);
      if (buttonNotificationHeader == null) {
        break missingId;
      }

      id = R.id.editStoryButton;
      FancyButton editStoryButton = rootView.findViewById(id);
      if (editStoryButton == null) {
        break missingId;
      }

      id = R.id.editStoryHeader;
      LinearLayout editStoryHeader = rootView.findViewById(id);
      if (editStoryHeader == null) {
        break missingId;
      }

      id = R.id.faqLayout;
      LinearLayout faqLayout = rootView.findViewById(id);
      if (faqLayout == null) {
        break missingId;
      }

      id = R.id.faqStaticText;
      TextView faqStaticText = rootView.findViewById(id);
      if (faqStaticText == null) {
        break missingId;
      }

      id = R.id.promptTextView;
      TextView promptTextView = rootView.findViewById(id);
      if (promptTextView == null) {
        break missingId;
      }

      id = R.id.relativeLayoutNotificationHeader;
      RelativeLayout relativeLayoutNotificationHeader = rootView.findViewById(id);
      if (relativeLayoutNotificationHeader == null) {
        break missingId;
      }

      id = R.id.submitStaticText;
      TextView submitStaticText = rootView.findViewById(id);
      if (submitStaticText == null) {
        break missingId;
      }

      id = R.id.submitStoryButton;
      FancyButton submitStoryButton = rootView.findViewById(id);
      if (submitStoryButton == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a root that is not a RelativeLayout but has every
      // child present fails here with ClassCastException rather than the missing-view error.
      return new FragmentSubmitYourStoryIntroBinding((RelativeLayout) rootView,
          buttonNotificationClose, buttonNotificationHeader, editStoryButton, editStoryHeader,
          faqLayout, faqStaticText, promptTextView, relativeLayoutNotificationHeader,
          submitStaticText, submitStoryButton);
    }
    // id is the last value assigned, which belongs to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
