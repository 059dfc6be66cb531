/*
 * Binds the fragment_comments_page layout, whose root is a SwipeRefreshLayout wrapping a
 * RecyclerView, an empty-state LinearLayout with an image and two texts, another TextView and a
 * FancyButton. The inflate overloads inflate the layout and call bind. bind looks up each child by
 * ID and casts the root itself for the swipeRefreshLayout field. Any missing child stops bind with
 * an exception naming that ID, so callers get either a complete binding or none.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentCommentsPageBinding implements ViewBinding {
  /**
   * Also held in the public swipeRefreshLayout field, so getRoot() and that field return the same
   * object.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final FancyButton buttonCommentsAdd;

  /**
   * Found by its own ID like the other children. The binding holds no reference to its child views
   * beyond those that carry IDs checked below.
   */
  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView imageViewCommentsEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not looked up by ID. bind casts the root view into this field, so it always equals rootView.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewComments;

  @NonNull
  public final TextView textViewCommentsEmpty;

  @NonNull
  public final TextView textViewCommentsEmptyHeader;

  private FragmentCommentsPageBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull FancyButton buttonCommentsAdd, @NonNull LinearLayout emptyLayout,
      @NonNull ImageView imageViewCommentsEmpty, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewComments,
      @NonNull TextView textViewCommentsEmpty, @NonNull TextView textViewCommentsEmptyHeader) {
    this.rootView = rootView;
    this.buttonCommentsAdd = buttonCommentsAdd;
    this.emptyLayout = emptyLayout;
    this.imageViewCommentsEmpty = imageViewCommentsEmpty;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewComments = textViewComments;
    this.textViewCommentsEmpty = textViewCommentsEmpty;
    this.textViewCommentsEmptyHeader = textViewCommentsEmptyHeader;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no container layout parameters. The caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attaching is left to the code below. A true
    // attachToParent paired with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_comments_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentsPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every findViewById, so on a break it holds the missing view's ID.
    // The order is buttonCommentsAdd, emptyLayout, imageViewCommentsEmpty, recyclerView, then the
    // three TextViews.
    missingId: {
      id = R.id.buttonCommentsAdd;
      FancyButton buttonCommentsAdd = rootView.findViewById(id);
      if (buttonCommentsAdd == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.imageViewCommentsEmpty;
      ImageView imageViewCommentsEmpty = rootView.findViewById(id);
      if (imageViewCommentsEmpty == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast runs partway through the lookups. A root that is not a SwipeRefreshLayout throws
      // ClassCastException here, before textViewComments and the two empty-state texts are
      // searched.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      // Because of the earlier cast, this lookup and the two after it run only when the root type
      // is correct. A missing text is then reported by name as usual.
      id = R.id.textViewComments;
      TextView textViewComments = rootView.findViewById(id);
      if (textViewComments == null) {
        break missingId;
      }

      id = R.id.textViewCommentsEmpty;
      TextView textViewCommentsEmpty = rootView.findViewById(id);
      if (textViewCommentsEmpty == null) {
        break missingId;
      }

      // Last lookup. If, for example, only textViewCommentsEmptyHeader is absent, all earlier
      // lookups pass and the message names this ID.
      id = R.id.textViewCommentsEmptyHeader;
      TextView textViewCommentsEmptyHeader = rootView.findViewById(id);
      if (textViewCommentsEmptyHeader == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as swipeRefreshLayout, so both fields
      // refer to the same view.
      return new FragmentCommentsPageBinding((SwipeRefreshLayout) rootView, buttonCommentsAdd,
          emptyLayout, imageViewCommentsEmpty, recyclerView, swipeRefreshLayout, textViewComments,
          textViewCommentsEmpty, textViewCommentsEmptyHeader);
    }
    // Resolves the failing id to its package:type/entry name, or throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
