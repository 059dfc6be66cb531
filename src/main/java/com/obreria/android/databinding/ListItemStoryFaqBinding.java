/*
 * Binds a LinearLayout row containing a CheckBox and a TextView to typed fields. inflate builds
 * the row from its layout resource and passes it to bind. bind resolves both children by ID and
 * either returns the binding or throws a NullPointerException naming the first child that is
 * absent.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class ListItemStoryFaqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxQuestion;

  @NonNull
  public final TextView textViewAnswer;

  private ListItemStoryFaqBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxQuestion, @NonNull TextView textViewAnswer) {
    this.rootView = rootView;
    this.checkBoxQuestion = checkBoxQuestion;
    this.textViewAnswer = textViewAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemStoryFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemStoryFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated row as the return value; the explicit addView below
    // attaches it only when requested, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.list_item_story_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemStoryFaqBinding bind(@NonNull View rootView) {
    int id;
    // The CheckBox is looked up first. If it is missing, the TextView is never searched and id
    // stays at R.id.checkBoxQuestion for the error message.
    missingId: {
      id = R.id.checkBoxQuestion;
      CheckBox checkBoxQuestion = rootView.findViewById(id);
      if (checkBoxQuestion == null) {
        break missingId;
      }

      id = R.id.textViewAnswer;
      TextView textViewAnswer = rootView.findViewById(id);
      if (textViewAnswer == null) {
        break missingId;
      }

      // Both children exist at this point. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new ListItemStoryFaqBinding((LinearLayout) rootView, checkBoxQuestion, textViewAnswer);
    }
    // getResourceName reports the missing ID by its resource name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
