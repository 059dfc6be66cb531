/*
 * Holds typed references to a LinearLayout row that contains one CheckBox and five ImageViews
 * named rating1 through rating5. The inflate overloads build the row from its layout resource, and
 * bind then resolves the six children by ID in that order. bind returns the binding, or throws a
 * NullPointerException naming the first ID it could not find. The single-argument inflate passes a
 * null parent, so the row's own root layout parameters get no parent to be generated against.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class ListItemRatingCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox optionText;

  @NonNull
  public final ImageView rating1;

  @NonNull
  public final ImageView rating2;

  @NonNull
  public final ImageView rating3;

  @NonNull
  public final ImageView rating4;

  @NonNull
  public final ImageView rating5;

  private ListItemRatingCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox optionText, @NonNull ImageView rating1, @NonNull ImageView rating2,
      @NonNull ImageView rating3, @NonNull ImageView rating4, @NonNull ImageView rating5) {
    this.rootView = rootView;
    this.optionText = optionText;
    this.rating1 = rating1;
    this.rating2 = rating2;
    this.rating3 = rating3;
    this.rating4 = rating4;
    this.rating5 = rating5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRatingCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRatingCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the row pick up layout parameters suited to that
    // parent while still returning the row. The manual addView then attaches it only on request,
    // and a null parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.list_item_rating_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRatingCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup share one error path. Because id is assigned
    // before each findViewById, a break always leaves it holding the ID that returned null. For
    // example, if rating3 is absent, the lookups for optionText, rating1 and rating2 succeed and
    // id stays at R.id.rating3.
    missingId: {
      id = R.id.optionText;
      CheckBox optionText = rootView.findViewById(id);
      if (optionText == null) {
        break missingId;
      }

      id = R.id.rating1;
      ImageView rating1 = rootView.findViewById(id);
      if (rating1 == null) {
        break missingId;
      }

      id = R.id.rating2;
      ImageView rating2 = rootView.findViewById(id);
      if (rating2 == null) {
        break missingId;
      }

      id = R.id.rating3;
      ImageView rating3 = rootView.findViewById(id);
      if (rating3 == null) {
        break missingId;
      }

      id = R.id.rating4;
      ImageView rating4 = rootView.findViewById(id);
      if (rating4 == null) {
        break missingId;
      }

      id = R.id.rating5;
      ImageView rating5 = rootView.findViewById(id);
      if (rating5 == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null views. The root must be a LinearLayout
      // or the cast throws.
      return new ListItemRatingCheckboxBinding((LinearLayout) rootView, optionText, rating1,
          rating2, rating3, rating4, rating5);
    }
    // Converts the recorded ID to its resource name so the exception text names the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
