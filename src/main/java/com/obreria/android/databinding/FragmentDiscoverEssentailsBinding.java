/*
 * Wraps the fragment_discover_essentails layout in a holder with three views: a Lottie animation
 * view and two TextViews under a LinearLayout root. inflate creates the tree and calls bind. bind
 * finds each view by id and builds the holder only if all three exist; otherwise it throws with
 * the missing resource name.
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

import com.airbnb.lottie.LottieAnimationView;
import com.obreria.android.R;

public final class FragmentDiscoverEssentailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView searchAnimationView;

  @NonNull
  public final TextView textDiscover;

  @NonNull
  public final TextView textEssentials;

  private FragmentDiscoverEssentailsBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView searchAnimationView, @NonNull TextView textDiscover,
      @NonNull TextView textEssentials) {
    this.rootView = rootView;
    this.searchAnimationView = searchAnimationView;
    this.textDiscover = textDiscover;
    this.textEssentials = textEssentials;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverEssentailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverEssentailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the inflater returns it rather than the container.
    // Attaching happens below only on request and then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_discover_essentails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverEssentailsBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. If text_essentials is the only view missing, the first two
    // checks pass, the third breaks, and the message names R.id.text_essentials.
    missingId: {
      id = R.id.searchAnimationView;
      LottieAnimationView searchAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (searchAnimationView == null) {
        break missingId;
      }

      id = R.id.text_discover;
      TextView textDiscover = ViewBindings.findChildViewById(rootView, id);
      if (textDiscover == null) {
        break missingId;
      }

      id = R.id.text_essentials;
      TextView textEssentials = ViewBindings.findChildViewById(rootView, id);
      if (textEssentials == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, or the cast throws.
      return new FragmentDiscoverEssentailsBinding((LinearLayout) rootView, searchAnimationView,
          textDiscover, textEssentials);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
