/*
 * Binds a search result row, a LinearLayout with an image view and text views for the name, skill
 * level and crafting time. inflate creates the row and passes its root to bind. bind looks up the
 * four children by ID and either returns a binding that exposes them or throws, naming the first
 * missing ID. Callers set the result's image and texts through the fields and show getRoot in
 * their list.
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

public final class ListItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field is final and non-null, set once from the matching child of the inflated row.
   */
  @NonNull
  public final TextView resultCraftingTime;

  @NonNull
  public final ImageView resultImage;

  @NonNull
  public final TextView resultName;

  @NonNull
  public final TextView resultSkillLevel;

  /**
   * Reached only from bind, after all four lookups have returned views.
   */
  private ListItemSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView resultCraftingTime, @NonNull ImageView resultImage,
      @NonNull TextView resultName, @NonNull TextView resultSkillLevel) {
    this.rootView = rootView;
    this.resultCraftingTime = resultCraftingTime;
    this.resultImage = resultImage;
    this.resultName = resultName;
    this.resultSkillLevel = resultSkillLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; attaching is done by
    // addView below. A true attachToParent with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.list_item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookup order is resultCraftingTime, resultImage, resultName, resultSkillLevel. A row missing
    // both name and image reports resultImage, because it is checked first.
    missingId: {
      id = R.id.resultCraftingTime;
      TextView resultCraftingTime = ViewBindings.findChildViewById(rootView, id);
      if (resultCraftingTime == null) {
        break missingId;
      }

      id = R.id.resultImage;
      // If the view with this ID is not an ImageView, the assignment throws a ClassCastException
      // instead of reaching the missing-view path.
      ImageView resultImage = ViewBindings.findChildViewById(rootView, id);
      if (resultImage == null) {
        break missingId;
      }

      id = R.id.resultName;
      TextView resultName = ViewBindings.findChildViewById(rootView, id);
      if (resultName == null) {
        break missingId;
      }

      id = R.id.resultSkillLevel;
      TextView resultSkillLevel = ViewBindings.findChildViewById(rootView, id);
      if (resultSkillLevel == null) {
        break missingId;
      }

      // The LinearLayout cast is the last check; a root of another type fails here even though all
      // children were found.
      return new ListItemSearchResultBinding((LinearLayout) rootView, resultCraftingTime,
          resultImage, resultName, resultSkillLevel);
    }
    // id names the child whose lookup returned null, written out as its full resource name in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
