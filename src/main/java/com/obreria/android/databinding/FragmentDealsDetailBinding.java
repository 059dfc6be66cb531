/*
 * Binds the deals detail layout, a ScrollView root holding one required LinearLayout. inflate
 * builds the tree and bind finds that child by ID, throwing a NullPointerException with its
 * resource name if it is absent.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentDealsDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout linearLayoutDealsDetail;

  private FragmentDealsDetailBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout linearLayoutDealsDetail) {
    this.rootView = rootView;
    this.linearLayoutDealsDetail = linearLayoutDealsDetail;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind gets the layout root; addView attaches it only when
    // asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_deals_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDealsDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, id can only hold linearLayoutDealsDetail when the error is built.
    missingId: {
      id = R.id.linearLayoutDealsDetail;
      LinearLayout linearLayoutDealsDetail = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDealsDetail == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException if the layout root has another type.
      return new FragmentDealsDetailBinding((ScrollView) rootView, linearLayoutDealsDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
