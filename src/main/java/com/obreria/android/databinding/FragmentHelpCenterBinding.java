/*
 * Binds a layout with a ScrollView root containing three LinearLayouts, menu1 to menu3, and a
 * SwitchCompat, switchHints. Both inflate overloads end in bind. bind resolves the four views by
 * id in that order and either returns a complete holder or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentHelpCenterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout menu1;

  @NonNull
  public final LinearLayout menu2;

  @NonNull
  public final LinearLayout menu3;

  @NonNull
  public final SwitchCompat switchHints;

  private FragmentHelpCenterBinding(@NonNull ScrollView rootView, @NonNull LinearLayout menu1,
      @NonNull LinearLayout menu2, @NonNull LinearLayout menu3,
      @NonNull SwitchCompat switchHints) {
    this.rootView = rootView;
    this.menu1 = menu1;
    this.menu2 = menu2;
    this.menu3 = menu3;
    this.switchHints = switchHints;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the ScrollView itself, which bind needs.
    // attachToParent true then adds it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.fragment_help_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpCenterBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the break leaves it on the failed one. With menu2
    // absent, the message names R.id.menu2, and menu3 and switchHints are never searched.
    missingId: {
      id = R.id.menu1;
      LinearLayout menu1 = ViewBindings.findChildViewById(rootView, id);
      if (menu1 == null) {
        break missingId;
      }

      id = R.id.menu2;
      LinearLayout menu2 = ViewBindings.findChildViewById(rootView, id);
      if (menu2 == null) {
        break missingId;
      }

      id = R.id.menu3;
      LinearLayout menu3 = ViewBindings.findChildViewById(rootView, id);
      if (menu3 == null) {
        break missingId;
      }

      id = R.id.switchHints;
      SwitchCompat switchHints = ViewBindings.findChildViewById(rootView, id);
      if (switchHints == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException if the root has another type.
      return new FragmentHelpCenterBinding((ScrollView) rootView, menu1, menu2, menu3, switchHints);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
