/*
 * Gives typed access to the views of the recycler_item_shopping_bag_message layout. The inflate
 * overloads create that layout and hand its root to bind, which looks up each required child by
 * id. bind either returns a holder whose fields are all set or throws, naming the first id it did
 * not find. getRoot returns the top LinearLayout for the caller to place.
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
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ProductRecommendationsLayout;

public final class RecyclerItemShoppingBagMessageBinding implements ViewBinding {
  /**
   * Root of the layout as given to bind; it must be a LinearLayout because bind casts it before
   * constructing.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bagErrorLayout;

  @NonNull
  public final TextView bagErrorText;

  @NonNull
  public final LinearLayout emptyBagView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView mergedBagText;

  @NonNull
  public final LinearLayout personalizedMessageLayout;

  @NonNull
  public final TextView personalizedMessageText;

  @NonNull
  public final ProductRecommendationsLayout recommendationLayout;

  /**
   * A second view of the same class as recommendationLayout under its own id; the two lookups are
   * independent, and either one missing fails the bind.
   */
  @NonNull
  public final ProductRecommendationsLayout recommendationLayout2;

  @NonNull
  public final FancyButton savedForLaterButton;

  @NonNull
  public final LinearLayout signInContainer;

  /**
   * Only bind calls this, after every lookup has returned non-null, which is what backs the
   * NonNull marks on the fields.
   */
  private RecyclerItemShoppingBagMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bagErrorLayout, @NonNull TextView bagErrorText,
      @NonNull LinearLayout emptyBagView, @NonNull TextView emptyText,
      @NonNull TextView mergedBagText, @NonNull LinearLayout personalizedMessageLayout,
      @NonNull TextView personalizedMessageText,
      @NonNull ProductRecommendationsLayout recommendationLayout,
      @NonNull ProductRecommendationsLayout recommendationLayout2,
      @NonNull FancyButton savedForLaterButton, @NonNull LinearLayout signInContainer) {
    this.rootView = rootView;
    this.bagErrorLayout = bagErrorLayout;
    this.bagErrorText = bagErrorText;
    this.emptyBagView = emptyBagView;
    this.emptyText = emptyText;
    this.mergedBagText = mergedBagText;
    this.personalizedMessageLayout = personalizedMessageLayout;
    this.personalizedMessageText = personalizedMessageText;
    this.recommendationLayout = recommendationLayout;
    this.recommendationLayout2 = recommendationLayout2;
    this.savedForLaterButton = savedForLaterButton;
    this.signInContainer = signInContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemShoppingBagMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemShoppingBagMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so the inflater only uses the parent to build layout params;
    // addView then attaches by hand, so attachToParent set to true with a null parent fails on
    // that call.
    View root = inflater.inflate(R.layout.recycler_item_shopping_bag_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemShoppingBagMessageBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bagErrorLayout;
      // The variable's declared type fixes the generic return type, so a view under this id that
      // is not a LinearLayout throws ClassCastException here.
      LinearLayout bagErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (bagErrorLayout == null) {
        break missingId;
      }

      id = R.id.bagErrorText;
      TextView bagErrorText = ViewBindings.findChildViewById(rootView, id);
      if (bagErrorText == null) {
        break missingId;
      }

      id = R.id.emptyBagView;
      LinearLayout emptyBagView = ViewBindings.findChildViewById(rootView, id);
      if (emptyBagView == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.mergedBagText;
      TextView mergedBagText = ViewBindings.findChildViewById(rootView, id);
      if (mergedBagText == null) {
        break missingId;
      }

      id = R.id.personalizedMessageLayout;
      LinearLayout personalizedMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalizedMessageLayout == null) {
        break missingId;
      }

      id = R.id.personalizedMessageText;
      TextView personalizedMessageText = ViewBindings.findChildViewById(rootView, id);
      if (personalizedMessageText == null) {
        break missingId;
      }

      id = R.id.recommendationLayout;
      ProductRecommendationsLayout recommendationLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendationLayout == null) {
        break missingId;
      }

      id = R.id.recommendationLayout2;
      ProductRecommendationsLayout recommendationLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (recommendationLayout2 == null) {
        break missingId;
      }

      id = R.id.savedForLaterButton;
      FancyButton savedForLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (savedForLaterButton == null) {
        break missingId;
      }

      id = R.id.signInContainer;
      LinearLayout signInContainer = ViewBindings.findChildViewById(rootView, id);
      if (signInContainer == null) {
        break missingId;
      }

      // Eleven lookups must all succeed before this line; the cast of the root happens only now,
      // so a missing child is reported before a wrong root type is.
      return new RecyclerItemShoppingBagMessageBinding((LinearLayout) rootView, bagErrorLayout,
          bagErrorText, emptyBagView, emptyText, mergedBagText, personalizedMessageLayout,
          personalizedMessageText, recommendationLayout, recommendationLayout2, savedForLaterButton,
          signInContainer);
    }
    // Because id was set just before the failing lookup, the name names the missing child, e.g. an
    // absent signInContainer gives the message ending in com.obreria.android:id/signInContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
