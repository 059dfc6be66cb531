/*
 * Gives typed, non-null access to the views of the fragment_profile_bookmarks layout: its
 * LinearLayout root, the LinearLayout with id linearLayoutBookmarks and the GenericSearchBar with
 * id searchbar. Both inflate overloads end in bind, which finds each child by id before calling
 * the private constructor. An instance therefore only exists once every reference has been found;
 * otherwise bind throws a NullPointerException naming the first id it could not find.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.custom.GenericSearchBar;

public final class FragmentProfileBookmarksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutBookmarks;

  @NonNull
  public final GenericSearchBar searchbar;

  private FragmentProfileBookmarksBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutBookmarks, @NonNull GenericSearchBar searchbar) {
    this.rootView = rootView;
    this.linearLayoutBookmarks = linearLayoutBookmarks;
    this.searchbar = searchbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind casts, while a
    // non-null parent still supplies its layout parameters. Attaching is then done by hand, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_profile_bookmarks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBookmarksBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out with id still set to the view it was
    // looking for, and the code after the block reports that id.
    missingId: {
      id = R.id.linearLayoutBookmarks;
      LinearLayout linearLayoutBookmarks = rootView.findViewById(id);
      if (linearLayoutBookmarks == null) {
        break missingId;
      }

      id = R.id.searchbar;
      GenericSearchBar searchbar = rootView.findViewById(id);
      if (searchbar == null) {
        break missingId;
      }

      return new FragmentProfileBookmarksBinding((LinearLayout) rootView, linearLayoutBookmarks,
          searchbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
