/*
 * Binds a LinearLayout-rooted layout with four required children: an empty-list container, its
 * text, a product recommendation view and a button. inflate builds the tree and delegates to bind,
 * and bind returns an object only when all four children are found. Otherwise it throws with the
 * name of the first missing id.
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

public final class RecyclerItemSaveForLaterMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyListView;

  @NonNull
  public final TextView emptyText;

  /**
   * Held as the custom recommendation layout type; this binding stores the reference and calls
   * none of its methods.
   */
  @NonNull
  public final ProductRecommendationsLayout recommendationLayout;

  @NonNull
  public final FancyButton shoppingListButton;

  /**
   * Reached only from bind, after all four lookups have returned views.
   */
  private RecyclerItemSaveForLaterMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyListView, @NonNull TextView emptyText,
      @NonNull ProductRecommendationsLayout recommendationLayout,
      @NonNull FancyButton shoppingListButton) {
    this.rootView = rootView;
    this.emptyListView = emptyListView;
    this.emptyText = emptyText;
    this.recommendationLayout = recommendationLayout;
    this.shoppingListButton = shoppingListButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemSaveForLaterMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the inflater returns the new root for bind; attachToParent adds
   * it afterwards, which requires a non-null parent.
   */
  @NonNull
  public static RecyclerItemSaveForLaterMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_save_for_later_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, and id always names the current one, so the error reports
   * the first missing child. A found view of the wrong type fails with ClassCastException at its
   * assignment.
   */
  @NonNull
  public static RecyclerItemSaveForLaterMessageBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.emptyListView;
      LinearLayout emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.recommendationLayout;
      ProductRecommendationsLayout recommendationLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendationLayout == null) {
        break missingId;
      }

      id = R.id.shoppingListButton;
      FancyButton shoppingListButton = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListButton == null) {
        break missingId;
      }

      return new RecyclerItemSaveForLaterMessageBinding((LinearLayout) rootView, emptyListView,
          emptyText, recommendationLayout, shoppingListButton);
    }
    // Only a break reaches here; the resource name, for example com.obreria.android:id/emptyText,
    // replaces the number in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
