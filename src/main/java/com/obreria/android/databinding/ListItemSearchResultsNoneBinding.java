/*
 * Gives typed, direct access to the views of the list_item_search_results_none layout, so callers
 * never search the tree themselves. Both inflate methods end in bind, and bind can also take a
 * root that was inflated elsewhere. bind checks each required child in a fixed order, then either
 * builds a holder with all eleven views plus the root or throws, naming the first ID it could not
 * find. The holder keeps only references and no other state.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.ProductRecommendationsLayout;

/**
 * The constructor is private, so an instance comes only from bind, and by then every field has
 * passed its null check.
 */
public final class ListItemSearchResultsNoneBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; it is the very object stored in mainLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final View gradient;

  @NonNull
  public final TextView headline;

  /**
   * Not found by a lookup: bind casts the root itself into this field.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final FrameLayout moreButton;

  @NonNull
  public final ProductRecommendationsLayout productRecos;

  @NonNull
  public final LinearLayout searchTipsLayout;

  @NonNull
  public final LinearLayout suggestionLayout;

  @NonNull
  public final TextView suggestionTextView;

  @NonNull
  public final RelativeLayout tipsLayout;

  @NonNull
  public final TextView tipsText;

  private ListItemSearchResultsNoneBinding(@NonNull LinearLayout rootView, @NonNull TextView body,
      @NonNull View gradient, @NonNull TextView headline, @NonNull LinearLayout mainLayout,
      @NonNull FrameLayout moreButton, @NonNull ProductRecommendationsLayout productRecos,
      @NonNull LinearLayout searchTipsLayout, @NonNull LinearLayout suggestionLayout,
      @NonNull TextView suggestionTextView, @NonNull RelativeLayout tipsLayout,
      @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.body = body;
    this.gradient = gradient;
    this.headline = headline;
    this.mainLayout = mainLayout;
    this.moreButton = moreButton;
    this.productRecos = productRecos;
    this.searchTipsLayout = searchTipsLayout;
    this.suggestionLayout = suggestionLayout;
    this.suggestionTextView = suggestionTextView;
    this.tipsLayout = tipsLayout;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached until the
   * caller adds it.
   */
  @NonNull
  public static ListItemSearchResultsNoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * False is passed to the inflater so that parent only supplies layout params, and attaching is
   * then done by hand; when attachToParent is true, parent must be non-null because addView is
   * called on it.
   */
  @NonNull
  public static ListItemSearchResultsNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_search_results_none, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if a required child is absent, and ClassCastException if the root
   * is not a LinearLayout or if a view with a matching ID has another type.
   */
  @NonNull
  public static ListItemSearchResultsNoneBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still holds the ID that failed.
    int id;
    missingId: {
      id = R.id.body;
      // The search covers the root's descendants, not the root itself.
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.gradient;
      View gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, because the root is never among its own
      // children.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.moreButton;
      FrameLayout moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.productRecos;
      ProductRecommendationsLayout productRecos = ViewBindings.findChildViewById(rootView, id);
      if (productRecos == null) {
        break missingId;
      }

      id = R.id.searchTipsLayout;
      LinearLayout searchTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchTipsLayout == null) {
        break missingId;
      }

      id = R.id.suggestionLayout;
      LinearLayout suggestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionLayout == null) {
        break missingId;
      }

      id = R.id.suggestionTextView;
      TextView suggestionTextView = ViewBindings.findChildViewById(rootView, id);
      if (suggestionTextView == null) {
        break missingId;
      }

      id = R.id.tipsLayout;
      RelativeLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.tipsText;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      return new ListItemSearchResultsNoneBinding((LinearLayout) rootView, body, gradient, headline,
          mainLayout, moreButton, productRecos, searchTipsLayout, suggestionLayout,
          suggestionTextView, tipsLayout, tipsText);
    }
    // Example: if body and gradient are found but headline is not, id still holds R.id.headline,
    // and getResourceName turns it into the package-qualified name that the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
