/*
 * Binds the fragment_smiles_details layout, whose root is a NestedScrollView holding a
 * LinearLayout. inflate builds the tree and passes it to bind, which looks up the LinearLayout by
 * ID and throws a NullPointerException naming that ID if it is absent. The nestedScrollView field
 * is the root itself, so it and getRoot() return one object.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentSmilesDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  private FragmentSmilesDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout linearLayout, @NonNull NestedScrollView nestedScrollView) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.nestedScrollView = nestedScrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmilesDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmilesDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the NestedScrollView root, not the parent, reaches bind; attaching
    // to the parent is done afterwards with addView.
    View root = inflater.inflate(R.layout.fragment_smiles_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmilesDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Holds the single lookup; a null result breaks to the exception after the block with id still
    // equal to R.id.linearLayout.
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // Taken from the root rather than found by ID; the cast throws ClassCastException if the
      // root is not a NestedScrollView.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      return new FragmentSmilesDetailsBinding((NestedScrollView) rootView, linearLayout,
          nestedScrollView);
    }
    // Only linearLayout can be missing here, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
