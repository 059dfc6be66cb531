/*
 * Binds the fragment_project_create layout: a ScrollView root with two FancyButtons,
 * photoProjectButton and videoProjectButton, and three TextViews, textView15,
 * textViewProjectCreatePhotoStatic and textViewProjectCreateVideoStatic. The inflate overloads
 * produce the root and pass it to bind. bind resolves the five ids in field declaration order and
 * returns a binding only if each resolves, so all public fields are non-null for the life of the
 * instance.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentProjectCreateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FancyButton photoProjectButton;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textViewProjectCreatePhotoStatic;

  @NonNull
  public final TextView textViewProjectCreateVideoStatic;

  @NonNull
  public final FancyButton videoProjectButton;

  private FragmentProjectCreateBinding(@NonNull ScrollView rootView,
      @NonNull FancyButton photoProjectButton, @NonNull TextView textView15,
      @NonNull TextView textViewProjectCreatePhotoStatic,
      @NonNull TextView textViewProjectCreateVideoStatic,
      @NonNull FancyButton videoProjectButton) {
    this.rootView = rootView;
    this.photoProjectButton = photoProjectButton;
    this.textView15 = textView15;
    this.textViewProjectCreatePhotoStatic = textViewProjectCreatePhotoStatic;
    this.textViewProjectCreateVideoStatic = textViewProjectCreateVideoStatic;
    this.videoProjectButton = videoProjectButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is neither attached nor given a
    // parent's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_project_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectCreateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.photoProjectButton;
      // Each lookup assigns id first, so a null result leaves id pointing at the view that could
      // not be found.
      FancyButton photoProjectButton = rootView.findViewById(id);
      if (photoProjectButton == null) {
        break missingId;
      }

      id = R.id.textView15;
      // textView15 is required like the others; if the layout lacks it, every bind of this layout
      // throws.
      TextView textView15 = rootView.findViewById(id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textViewProjectCreatePhotoStatic;
      TextView textViewProjectCreatePhotoStatic = rootView.findViewById(id);
      if (textViewProjectCreatePhotoStatic == null) {
        break missingId;
      }

      id = R.id.textViewProjectCreateVideoStatic;
      TextView textViewProjectCreateVideoStatic = rootView.findViewById(id);
      if (textViewProjectCreateVideoStatic == null) {
        break missingId;
      }

      id = R.id.videoProjectButton;
      FancyButton videoProjectButton = rootView.findViewById(id);
      if (videoProjectButton == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The root must also be a ScrollView,
      // or the cast throws ClassCastException.
      return new FragmentProjectCreateBinding((ScrollView) rootView, photoProjectButton, textView15,
          textViewProjectCreatePhotoStatic, textViewProjectCreateVideoStatic, videoProjectButton);
    }
    // If videoProjectButton is absent, for instance, id was last set to its id before the break,
    // so the message ends with id/videoProjectButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
