/*
 * Binds the fragment_shopping_list layout, whose LinearLayout root holds two FrameLayout buttons,
 * each with its own label TextView, an empty-list layout with its text, and a LinearLayout for the
 * list. inflate builds the tree and passes it to bind, which fetches seven children by ID in a
 * fixed order and throws a NullPointerException naming the first one absent. Both the empty-list
 * layout and the list layout are bound together; nothing here chooses which one is shown, so
 * callers toggle their visibility.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentShoppingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout rather than a Button; its visible label is the separate addToListButtonText, so
   * changing the caption means writing to that TextView.
   */
  @NonNull
  public final FrameLayout addToListButton;

  @NonNull
  public final TextView addToListButtonText;

  @NonNull
  public final LinearLayout emptyListLayout;

  @NonNull
  public final TextView emptyListText;

  /**
   * A plain LinearLayout, not a RecyclerView, so rows must be added to it as child views by the
   * caller.
   */
  @NonNull
  public final LinearLayout shoppingListList;

  /**
   * Paired with sortButtonText in the same way the add button is paired with its label.
   */
  @NonNull
  public final FrameLayout sortButton;

  @NonNull
  public final TextView sortButtonText;

  private FragmentShoppingListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout addToListButton, @NonNull TextView addToListButtonText,
      @NonNull LinearLayout emptyListLayout, @NonNull TextView emptyListText,
      @NonNull LinearLayout shoppingListList, @NonNull FrameLayout sortButton,
      @NonNull TextView sortButtonText) {
    this.rootView = rootView;
    this.addToListButton = addToListButton;
    this.addToListButtonText = addToListButtonText;
    this.emptyListLayout = emptyListLayout;
    this.emptyListText = emptyListText;
    this.shoppingListList = shoppingListList;
    this.sortButton = sortButton;
    this.sortButtonText = sortButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the inflated LinearLayout root; when attachToParent
    // is true, the root is added to the parent afterwards.
    View root = inflater.inflate(R.layout.fragment_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the constructor takes its arguments; a break from any of them skips
    // the return and leads to the exception.
    missingId: {
      id = R.id.addToListButton;
      FrameLayout addToListButton = ViewBindings.findChildViewById(rootView, id);
      if (addToListButton == null) {
        break missingId;
      }

      id = R.id.addToListButtonText;
      TextView addToListButtonText = ViewBindings.findChildViewById(rootView, id);
      if (addToListButtonText == null) {
        break missingId;
      }

      id = R.id.emptyListLayout;
      LinearLayout emptyListLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyListLayout == null) {
        break missingId;
      }

      id = R.id.emptyListText;
      TextView emptyListText = ViewBindings.findChildViewById(rootView, id);
      if (emptyListText == null) {
        break missingId;
      }

      id = R.id.shoppingListList;
      LinearLayout shoppingListList = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListList == null) {
        break missingId;
      }

      id = R.id.sortButton;
      FrameLayout sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.sortButtonText;
      TextView sortButtonText = ViewBindings.findChildViewById(rootView, id);
      if (sortButtonText == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all seven lookups pass, so a root of the
      // wrong type is reported as ClassCastException.
      return new FragmentShoppingListBinding((LinearLayout) rootView, addToListButton,
          addToListButtonText, emptyListLayout, emptyListText, shoppingListList, sortButton,
          sortButtonText);
    }
    // Resolves the ID that failed to its resource name; if sortButton is missing, for example,
    // addToListButton through shoppingListList were found and the message names sortButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
