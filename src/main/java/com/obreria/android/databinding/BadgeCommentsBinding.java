/*
 * Inflates the badge_comments layout and keeps typed references to its LinearLayout root, one
 * ImageView and one TextView. Both inflate overloads end in bind, and bind can also be handed an
 * existing view tree; it looks up each child by ID and throws, naming the first ID it cannot find,
 * instead of returning a partly filled binding.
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

import com.obreria.android.R;

/**
 * Instances come only from bind, because the constructor is private, so every public field refers
 * to a view that was found in the tree.
 */
public final class BadgeCommentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewBadge;

  @NonNull
  public final TextView textViewBadge;

  private BadgeCommentsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewBadge,
      @NonNull TextView textViewBadge) {
    this.rootView = rootView;
    this.imageViewBadge = imageViewBadge;
    this.textViewBadge = textViewBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, even when attachToParent is true. Here parent only
    // supplies layout parameters, and attaching is done by hand below, so a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.badge_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeCommentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its ID into id before searching, so breaking out of this labeled block
    // leaves id naming the missing view. For example, if only textViewBadge is absent, id equals
    // R.id.textViewBadge when control reaches the throw.
    missingId: {
      id = R.id.imageViewBadge;
      ImageView imageViewBadge = rootView.findViewById(id);
      if (imageViewBadge == null) {
        break missingId;
      }

      id = R.id.textViewBadge;
      TextView textViewBadge = rootView.findViewById(id);
      if (textViewBadge == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root throws
      // ClassCastException here, and only after both lookups have succeeded.
      return new BadgeCommentsBinding((LinearLayout) rootView, imageViewBadge, textViewBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
