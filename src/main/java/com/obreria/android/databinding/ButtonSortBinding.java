/*
 * Wraps the button_sort layout, a RelativeLayout holding a radio button and a text view, and
 * exposes both children as fields. Both inflate overloads end in bind, which looks up each child
 * by id and either builds the binding or throws naming the first id it could not find.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class ButtonSortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton radioButtonSort;

  @NonNull
  public final TextView textViewSort;

  private ButtonSortBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton radioButtonSort, @NonNull TextView textViewSort) {
    this.rootView = rootView;
    this.radioButtonSort = radioButtonSort;
    this.textViewSort = textViewSort;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with the attach flag false, so the parent only supplies layout
    // parameters. Attaching happens below, and then needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.button_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonSortBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id looked up, so a break leaves it naming the missing child;
    // radioButtonSort is checked before textViewSort.
    missingId: {
      id = R.id.radioButtonSort;
      RadioButton radioButtonSort = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonSort == null) {
        break missingId;
      }

      id = R.id.textViewSort;
      TextView textViewSort = ViewBindings.findChildViewById(rootView, id);
      if (textViewSort == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new ButtonSortBinding((RelativeLayout) rootView, radioButtonSort, textViewSort);
    }
    // Runs only after a break; the message names the resource, e.g.
    // "com.obreria.android:id/textViewSort".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
