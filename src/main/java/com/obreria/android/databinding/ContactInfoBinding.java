/*
 * Binds the contact_info layout, a LinearLayout with three text views for a call label, a call
 * value and an email value. The static inflate methods create the view tree and hand the root to
 * bind. bind resolves each text view by id, in field order, and fails fast on the first absent
 * one. The instance holds no state beyond these view references.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class ContactInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView callLabel;

  @NonNull
  public final TextView callTextView;

  @NonNull
  public final TextView emailTextView;

  private ContactInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView callLabel,
      @NonNull TextView callTextView, @NonNull TextView emailTextView) {
    this.rootView = rootView;
    this.callLabel = callLabel;
    this.callTextView = callTextView;
    this.emailTextView = emailTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach argument keeps the inflater from adding the root itself, so the root is
    // added at most once, by the explicit addView.
    View root = inflater.inflate(R.layout.contact_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the exception after the block reports exactly which
    // of callLabel, callTextView or emailTextView was missing.
    missingId: {
      id = R.id.callLabel;
      TextView callLabel = ViewBindings.findChildViewById(rootView, id);
      if (callLabel == null) {
        break missingId;
      }

      id = R.id.callTextView;
      TextView callTextView = ViewBindings.findChildViewById(rootView, id);
      if (callTextView == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      return new ContactInfoBinding((LinearLayout) rootView, callLabel, callTextView,
          emailTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
