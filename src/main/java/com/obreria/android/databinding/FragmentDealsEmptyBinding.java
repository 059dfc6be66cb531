/*
 * Gives typed access to the views of the fragment_deals_empty layout. inflate builds the layout
 * and passes its root to bind, which finds five child views by id and stores them in final fields,
 * while getRoot returns the root LinearLayout. bind can also wrap a root inflated elsewhere, and
 * it throws rather than return a holder with any of the five views absent.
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

import com.obreria.android.AspectRatioImageView;
import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentDealsEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancyButton buttonFindMyStore;

  @NonNull
  public final AspectRatioImageView imageView;

  @NonNull
  public final ImageView imageViewLeft;

  @NonNull
  public final ImageView imageViewRight;

  @NonNull
  public final TextView textViewFindMyStore;

  private FragmentDealsEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull FancyButton buttonFindMyStore, @NonNull AspectRatioImageView imageView,
      @NonNull ImageView imageViewLeft, @NonNull ImageView imageViewRight,
      @NonNull TextView textViewFindMyStore) {
    this.rootView = rootView;
    this.buttonFindMyStore = buttonFindMyStore;
    this.imageView = imageView;
    this.imageViewLeft = imageViewLeft;
    this.imageViewRight = imageViewRight;
    this.textViewFindMyStore = textViewFindMyStore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the result is detached and its root layout_ attributes are
    // not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new view rather than the parent, while
    // the parent still supplies layout params. Attaching is then done by hand, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_deals_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDealsEmptyBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break leaves it on the first missing view. If
    // imageViewLeft is absent, the third check breaks with id equal to R.id.imageViewLeft, and the
    // exception names that resource.
    missingId: {
      id = R.id.buttonFindMyStore;
      FancyButton buttonFindMyStore = ViewBindings.findChildViewById(rootView, id);
      if (buttonFindMyStore == null) {
        break missingId;
      }

      id = R.id.imageView;
      AspectRatioImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewLeft;
      ImageView imageViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLeft == null) {
        break missingId;
      }

      id = R.id.imageViewRight;
      ImageView imageViewRight = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRight == null) {
        break missingId;
      }

      id = R.id.textViewFindMyStore;
      TextView textViewFindMyStore = ViewBindings.findChildViewById(rootView, id);
      if (textViewFindMyStore == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new FragmentDealsEmptyBinding((LinearLayout) rootView, buttonFindMyStore, imageView,
          imageViewLeft, imageViewRight, textViewFindMyStore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
