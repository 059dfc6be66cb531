/*
 * Binds a LinearLayout banner with a headline, a body text and an image, either by inflating its
 * layout or by wrapping a view that already exists. Lookups happen only in bind, in the order
 * body, headline, image. An object is returned only when all three views are found.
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

public final class RecyclerItemBannerWithCaptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bodyTextView;

  @NonNull
  public final TextView headlineTextView;

  @NonNull
  public final ImageView imageView;

  private RecyclerItemBannerWithCaptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bodyTextView, @NonNull TextView headlineTextView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.headlineTextView = headlineTextView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemBannerWithCaptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemBannerWithCaptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attaching under this method's control,
    // while the root still gets layout parameters built for parent.
    View root = inflater.inflate(R.layout.recycler_item_banner_with_caption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemBannerWithCaptionBinding bind(@NonNull View rootView) {
    // Holds the ID of the view currently being looked up, so after a break it names the missing
    // one. For example, a layout with no headline stops here with id equal to
    // R.id.headlineTextView, and the message below names that resource.
    int id;
    missingId: {
      id = R.id.bodyTextView;
      TextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.headlineTextView;
      TextView headlineTextView = ViewBindings.findChildViewById(rootView, id);
      if (headlineTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new RecyclerItemBannerWithCaptionBinding((LinearLayout) rootView, bodyTextView,
          headlineTextView, imageView);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
