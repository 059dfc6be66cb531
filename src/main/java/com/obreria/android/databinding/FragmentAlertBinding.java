/*
 * Binds an alert made of a headline, a message, two buttons and a border view from
 * R.layout.fragment_alert. inflate creates the view detached, optionally adds it to parent, and
 * passes it to bind. bind finds five children by ID and throws, naming the first absent one.
 * alertContainer is not looked up: it is the root LinearLayout itself, so it is the same object as
 * getRoot().
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alertContainer;

  @NonNull
  public final TextView headline;

  @NonNull
  public final TextView message;

  /**
   * Declared as Button, like secondaryButton, so a view of another class under either ID throws
   * ClassCastException in bind.
   */
  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  /**
   * Typed as plain View, so any view class with this ID satisfies the lookup.
   */
  @NonNull
  public final View viewBorder;

  private FragmentAlertBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alertContainer, @NonNull TextView headline,
      @NonNull TextView message, @NonNull Button primaryButton, @NonNull Button secondaryButton,
      @NonNull View viewBorder) {
    this.rootView = rootView;
    this.alertContainer = alertContainer;
    this.headline = headline;
    this.message = message;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.viewBorder = viewBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, giving a standalone alert view the caller must
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only lends layout params; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any id is assigned and outside any lookup, so a root that is not a
      // LinearLayout throws ClassCastException at once; it is cast rather than looked up because
      // findChildViewById searches only the root's children.
      LinearLayout alertContainer = (LinearLayout) rootView;

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.viewBorder;
      View viewBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBorder == null) {
        break missingId;
      }

      return new FragmentAlertBinding((LinearLayout) rootView, alertContainer, headline, message,
          primaryButton, secondaryButton, viewBorder);
    }
    // E.g. if message and viewBorder are both absent, the break happens with id equal to
    // R.id.message, so only that resource name appears in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
