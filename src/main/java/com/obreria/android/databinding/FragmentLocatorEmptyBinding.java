/*
 * Binds the empty locator layout R.layout.fragment_locator_empty to a FancyButton, an ImageView
 * and a TextView. inflate builds the tree and passes its root to bind, which looks up the three
 * views by id and builds the binding through the private constructor only when all are found.
 * Otherwise bind throws a NullPointerException naming the first missing id. The root is cast to
 * LinearLayout, the type getRoot returns.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentLocatorEmptyBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FancyButton buttonFindMyStore;

  public final ImageView imageView;

  public final TextView textViewEmptyBody;

  private FragmentLocatorEmptyBinding(LinearLayout rootView,
      FancyButton buttonFindMyStore,
      ImageView imageView, TextView textViewEmptyBody) {
    this.rootView = rootView;
    this.buttonFindMyStore = buttonFindMyStore;
    this.imageView = imageView;
    this.textViewEmptyBody = textViewEmptyBody;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentLocatorEmptyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLocatorEmptyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Adding the root to parent by hand, after inflating without attach, keeps bind working on the
    // layout root; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_locator_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLocatorEmptyBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.buttonFindMyStore;
      FancyButton buttonFindMyStore = ViewBindings.findChildViewById(rootView, id);
      if (buttonFindMyStore == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textViewEmptyBody;
      TextView textViewEmptyBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmptyBody == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new FragmentLocatorEmptyBinding((LinearLayout) rootView, buttonFindMyStore, imageView,
          textViewEmptyBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
