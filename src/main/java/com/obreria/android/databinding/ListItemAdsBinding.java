/*
 * Binds the ads list item layout to typed fields: a cover image and three text views under a
 * LinearLayout root. The inflate overloads read R.layout.list_item_ads and feed the result to
 * bind. bind resolves the four children in order and builds the instance only when none is
 * missing. Otherwise it throws a NullPointerException whose message names the first absent view's
 * resource.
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

import com.obreria.android.R;

public final class ListItemAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewCover;

  @NonNull
  public final TextView textViewCTA;

  @NonNull
  public final TextView textViewDates;

  @NonNull
  public final TextView textViewTitle;

  private ListItemAdsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewCover,
      @NonNull TextView textViewCTA, @NonNull TextView textViewDates,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewCover = imageViewCover;
    this.textViewCTA = textViewCTA;
    this.textViewDates = textViewDates;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): there is no parent, so there are no parent
   * layout params and no attaching.
   */
  @NonNull
  public static ListItemAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the layout root; the check below
    // attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAdsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported below.
    int id;
    // If imageViewCover is found but textViewCTA is not, the break leaves id at R.id.textViewCTA
    // and the last two lookups are skipped.
    missingId: {
      id = R.id.imageViewCover;
      ImageView imageViewCover = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCover == null) {
        break missingId;
      }

      id = R.id.textViewCTA;
      TextView textViewCTA = ViewBindings.findChildViewById(rootView, id);
      if (textViewCTA == null) {
        break missingId;
      }

      id = R.id.textViewDates;
      TextView textViewDates = ViewBindings.findChildViewById(rootView, id);
      if (textViewDates == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast fails if the layout's root is not a
      // LinearLayout.
      return new ListItemAdsBinding((LinearLayout) rootView, imageViewCover, textViewCTA,
          textViewDates, textViewTitle);
    }
    // Reached only via break; the failing ID becomes a readable resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
