/*
 * Gives typed access to the FrameLayout root of the hint_view layout and to four of its
 * descendants. inflate builds the tree from the layout resource and passes its root to bind, and
 * bind can also wrap a tree built elsewhere. bind looks each child up by id and constructs a
 * binding only when every one is present, so all public fields are non-null.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class HintViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView gotItButton;

  @NonNull
  public final LinearLayout hintLayout;

  @NonNull
  public final TextView hintMessage;

  @NonNull
  public final TextView hintsOffButton;

  private HintViewBinding(@NonNull FrameLayout rootView, @NonNull TextView gotItButton,
      @NonNull LinearLayout hintLayout, @NonNull TextView hintMessage,
      @NonNull TextView hintsOffButton) {
    this.rootView = rootView;
    this.gotItButton = gotItButton;
    this.hintLayout = hintLayout;
    this.hintMessage = hintMessage;
    this.hintsOffButton = hintsOffButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HintViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HintViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. When attachToParent is
    // true the root is added explicitly below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.hint_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HintViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block. Because id was just set to the id being
    // searched, the thrown message names the first missing view: for example hintLayout, when
    // gotItButton exists but hintLayout does not.
    missingId: {
      id = R.id.gotItButton;
      TextView gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.hintLayout;
      LinearLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintLayout == null) {
        break missingId;
      }

      id = R.id.hintMessage;
      TextView hintMessage = ViewBindings.findChildViewById(rootView, id);
      if (hintMessage == null) {
        break missingId;
      }

      id = R.id.hintsOffButton;
      TextView hintsOffButton = ViewBindings.findChildViewById(rootView, id);
      if (hintsOffButton == null) {
        break missingId;
      }

      return new HintViewBinding((FrameLayout) rootView, gotItButton, hintLayout, hintMessage,
          hintsOffButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
