/*
 * Binds the layout_reward_loyality layout: a RelativeLayout root with two LinearLayouts, a Lottie
 * animation view and a nested RelativeLayout. inflate creates the tree from the resource and
 * delegates to bind, and bind also accepts a tree built elsewhere. bind finds the four children in
 * declaration order and throws on the first missing one, so a returned binding never has a null
 * field.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.obreria.android.R;

public final class LayoutRewardLoyalityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout headerlay;

  @NonNull
  public final LinearLayout smiles;

  @NonNull
  public final LottieAnimationView smilesAnimationView;

  @NonNull
  public final RelativeLayout smilesLay;

  /**
   * Only bind calls this, after each of the four lookups has returned a view.
   */
  private LayoutRewardLoyalityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout headerlay, @NonNull LinearLayout smiles,
      @NonNull LottieAnimationView smilesAnimationView, @NonNull RelativeLayout smilesLay) {
    this.rootView = rootView;
    this.headerlay = headerlay;
    this.smiles = smiles;
    this.smilesAnimationView = smilesAnimationView;
    this.smilesLay = smilesLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRewardLoyalityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRewardLoyalityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout params. The
    // explicit addView then attaches it and requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_reward_loyality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRewardLoyalityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerlay;
      LinearLayout headerlay = ViewBindings.findChildViewById(rootView, id);
      if (headerlay == null) {
        break missingId;
      }

      id = R.id.smiles;
      LinearLayout smiles = ViewBindings.findChildViewById(rootView, id);
      if (smiles == null) {
        break missingId;
      }

      id = R.id.smilesAnimationView;
      // Assigning the generic result to LottieAnimationView casts it, so another view type under
      // smilesAnimationView throws ClassCastException here.
      LottieAnimationView smilesAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (smilesAnimationView == null) {
        break missingId;
      }

      id = R.id.smiles_lay;
      RelativeLayout smilesLay = ViewBindings.findChildViewById(rootView, id);
      if (smilesLay == null) {
        break missingId;
      }

      return new LayoutRewardLoyalityBinding((RelativeLayout) rootView, headerlay, smiles,
          smilesAnimationView, smilesLay);
    }
    // For example, if headerlay and smiles are found but smilesAnimationView is not, id equals
    // R.id.smilesAnimationView and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
