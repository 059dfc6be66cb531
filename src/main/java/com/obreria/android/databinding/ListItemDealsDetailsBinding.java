/*
 * Holds typed references to the nine child views of the list_item_deals_details layout: an
 * online-purchase button, an image and seven text views. Either inflate overload inflates the
 * layout and hands the root to bind. bind looks up the nine views below the root in a fixed order
 * and throws a NullPointerException naming the first missing id. When all nine are present, bind
 * builds the binding through the private constructor. Each field is final and non-null, so callers
 * can use them directly.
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
import com.obreria.android.custom.FancyButton;

public final class ListItemDealsDetailsBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot. bind casts it, so the layout must have a LinearLayout at
   * its top.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FancyButton, so the element with this id must be that class, or the assignment in
   * bind throws a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final FancyButton buttonBuyOnline;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewDates;

  @NonNull
  public final TextView textViewDeal;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewInStoreOnly;

  @NonNull
  public final TextView textViewOriginalDeal;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewType;

  /**
   * The constructor is private, so instances come only from bind, after every argument has passed
   * a null check.
   */
  private ListItemDealsDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull FancyButton buttonBuyOnline, @NonNull ImageView imageView,
      @NonNull TextView textViewDates, @NonNull TextView textViewDeal,
      @NonNull TextView textViewDescription, @NonNull TextView textViewInStoreOnly,
      @NonNull TextView textViewOriginalDeal, @NonNull TextView textViewTitle,
      @NonNull TextView textViewType) {
    this.rootView = rootView;
    this.buttonBuyOnline = buttonBuyOnline;
    this.imageView = imageView;
    this.textViewDates = textViewDates;
    this.textViewDeal = textViewDeal;
    this.textViewDescription = textViewDescription;
    this.textViewInStoreOnly = textViewInStoreOnly;
    this.textViewOriginalDeal = textViewOriginalDeal;
    this.textViewTitle = textViewTitle;
    this.textViewType = textViewType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDealsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDealsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Inflating with false makes root the item view, not
    // parent, and a true attachToParent then calls addView on parent, which must not be null.
    View root = inflater.inflate(R.layout.list_item_deals_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDealsDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Every lookup shares the one exit after this block. id is overwritten before each lookup, so
    // on a break it holds exactly the view that failed. For example, a missing textViewDescription
    // leaves id equal to R.id.textViewDescription, and the four lookups after it never run.
    missingId: {
      id = R.id.buttonBuyOnline;
      // findChildViewById searches only the views below rootView.
      FancyButton buttonBuyOnline = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuyOnline == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textViewDates;
      TextView textViewDates = ViewBindings.findChildViewById(rootView, id);
      if (textViewDates == null) {
        break missingId;
      }

      id = R.id.textViewDeal;
      TextView textViewDeal = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeal == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewInStoreOnly;
      TextView textViewInStoreOnly = ViewBindings.findChildViewById(rootView, id);
      if (textViewInStoreOnly == null) {
        break missingId;
      }

      id = R.id.textViewOriginalDeal;
      TextView textViewOriginalDeal = ViewBindings.findChildViewById(rootView, id);
      if (textViewOriginalDeal == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewType;
      TextView textViewType = ViewBindings.findChildViewById(rootView, id);
      if (textViewType == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded. A root that is not a LinearLayout still
      // fails at this cast.
      return new ListItemDealsDetailsBinding((LinearLayout) rootView, buttonBuyOnline, imageView,
          textViewDates, textViewDeal, textViewDescription, textViewInStoreOnly,
          textViewOriginalDeal, textViewTitle, textViewType);
    }
    // Turns the failing id into its resource name so that the exception identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
