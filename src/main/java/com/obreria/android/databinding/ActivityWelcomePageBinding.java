/*
 * Binds one welcome page layout, whose root is a LinearLayout. The root is inflated or taken as
 * given, then four required children are found and kept in typed final fields: a gradient image,
 * an aspect-ratio image, a title and a body text. Both inflate methods end in bind, so a binding
 * is returned only when every child was found.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.AspectRatioImageView;
import com.obreria.android.R;

public final class ActivityWelcomePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewGradient;

  @NonNull
  public final AspectRatioImageView imageViewWelcome;

  @NonNull
  public final TextView textViewWelcomeBody;

  @NonNull
  public final TextView textViewWelcomeTitle;

  private ActivityWelcomePageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewGradient, @NonNull AspectRatioImageView imageViewWelcome,
      @NonNull TextView textViewWelcomeBody, @NonNull TextView textViewWelcomeTitle) {
    this.rootView = rootView;
    this.imageViewGradient = imageViewGradient;
    this.imageViewWelcome = imageViewWelcome;
    this.textViewWelcomeBody = textViewWelcomeBody;
    this.textViewWelcomeTitle = textViewWelcomeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no layout parameters from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching is done in the next step, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_welcome_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomePageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.imageViewGradient;
      ImageView imageViewGradient = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGradient == null) {
        break missingId;
      }

      id = R.id.imageViewWelcome;
      // If a view with this id exists but is not an AspectRatioImageView, the generic lookup's
      // assignment throws ClassCastException instead of breaking out.
      AspectRatioImageView imageViewWelcome = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWelcome == null) {
        break missingId;
      }

      id = R.id.textViewWelcomeBody;
      TextView textViewWelcomeBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelcomeBody == null) {
        break missingId;
      }

      id = R.id.textViewWelcomeTitle;
      TextView textViewWelcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelcomeTitle == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed. If it is not a LinearLayout, the
      // call throws ClassCastException even though every child was found.
      return new ActivityWelcomePageBinding((LinearLayout) rootView, imageViewGradient,
          imageViewWelcome, textViewWelcomeBody, textViewWelcomeTitle);
    }
    // id still holds the failed lookup's id. With only textViewWelcomeTitle missing, the message
    // carries that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
