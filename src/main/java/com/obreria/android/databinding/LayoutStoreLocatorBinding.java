/*
 * Holds typed references to the store locator layout's views so callers need no lookups of their
 * own. Either inflate overload reads R.layout.layout_store_locator and hands the inflated tree to
 * bind. bind finds nine required children by ID and only then calls the private constructor, so
 * every public field is set once and is non-null. If a child is missing, binding stops with a
 * NullPointerException naming its resource. getRoot returns the RelativeLayout that the whole tree
 * hangs from.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class LayoutStoreLocatorBinding implements ViewBinding {
  /**
   * The inflated or supplied root, reached only through getRoot; bind casts it to RelativeLayout,
   * so a root of another type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout animationlayStore;

  @NonNull
  public final FancyButton buttonSearch;

  @NonNull
  public final RecyclerView locationRecyclerView;

  @NonNull
  public final EditText searchBar;

  @NonNull
  public final LinearLayout searchlay;

  @NonNull
  public final LottieAnimationView storeAnimationView;

  @NonNull
  public final RelativeLayout storeHeader;

  @NonNull
  public final RelativeLayout storeLay;

  @NonNull
  public final LinearLayout storeText;

  /**
   * Private so that instances come only from bind, after each child has been found.
   */
  private LayoutStoreLocatorBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout animationlayStore, @NonNull FancyButton buttonSearch,
      @NonNull RecyclerView locationRecyclerView, @NonNull EditText searchBar,
      @NonNull LinearLayout searchlay, @NonNull LottieAnimationView storeAnimationView,
      @NonNull RelativeLayout storeHeader, @NonNull RelativeLayout storeLay,
      @NonNull LinearLayout storeText) {
    this.rootView = rootView;
    this.animationlayStore = animationlayStore;
    this.buttonSearch = buttonSearch;
    this.locationRecyclerView = locationRecyclerView;
    this.searchBar = searchBar;
    this.searchlay = searchlay;
    this.storeAnimationView = storeAnimationView;
    this.storeHeader = storeHeader;
    this.storeLay = storeLay;
    this.storeText = storeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the same as calling inflate(inflater, null, false).
   */
  @NonNull
  public static LayoutStoreLocatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStoreLocatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params resolve against it, but attachToRoot is
    // always false here. That way the returned view is the layout root and not the parent, and
    // attaching is left to the next step.
    View root = inflater.inflate(R.layout.layout_store_locator, parent, false);
    // When this is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStoreLocatorBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported below.
    int id;
    // The labeled block lets any failed lookup jump to the shared error path while id still holds
    // the ID that failed; reaching the return means all nine were found. For example, if searchBar
    // is absent, the first three lookups succeed, id is R.id.searchBar at the break, and the
    // message names that resource.
    missingId: {
      id = R.id.animationlay_store;
      RelativeLayout animationlayStore = ViewBindings.findChildViewById(rootView, id);
      if (animationlayStore == null) {
        break missingId;
      }

      id = R.id.buttonSearch;
      FancyButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.locationRecyclerView;
      RecyclerView locationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (locationRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      EditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchlay;
      LinearLayout searchlay = ViewBindings.findChildViewById(rootView, id);
      if (searchlay == null) {
        break missingId;
      }

      id = R.id.storeAnimationView;
      LottieAnimationView storeAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (storeAnimationView == null) {
        break missingId;
      }

      id = R.id.store_header;
      RelativeLayout storeHeader = ViewBindings.findChildViewById(rootView, id);
      if (storeHeader == null) {
        break missingId;
      }

      id = R.id.store_lay;
      RelativeLayout storeLay = ViewBindings.findChildViewById(rootView, id);
      if (storeLay == null) {
        break missingId;
      }

      id = R.id.storeText;
      LinearLayout storeText = ViewBindings.findChildViewById(rootView, id);
      if (storeText == null) {
        break missingId;
      }

      // Runs only after all nine lookups return non-null; the root's cast is checked here, after
      // the children.
      return new LayoutStoreLocatorBinding((RelativeLayout) rootView, animationlayStore,
          buttonSearch, locationRecyclerView, searchBar, searchlay, storeAnimationView, storeHeader,
          storeLay, storeText);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
