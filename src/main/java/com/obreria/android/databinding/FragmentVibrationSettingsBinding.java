/*
 * Gives typed access to the fragment_vibration_settings layout: a scroll root, seven switch
 * controls and one text view. The inflate overloads build the tree and hand it to bind. bind
 * resolves the eight children by id in a fixed order and throws naming the first that is missing,
 * so a returned binding never holds a null field. The switches get no listeners or state here;
 * callers read and set them through the public fields.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentVibrationSettingsBinding implements ViewBinding {
  /**
   * Only reachable through getRoot; bind fills it by casting the view it was given, after all
   * eight children were found.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SwitchCompat switchCouponAddedToBag;

  @NonNull
  public final SwitchCompat switchItemAddedToBag;

  @NonNull
  public final SwitchCompat switchItemAddedToSaved;

  @NonNull
  public final SwitchCompat switchOrderUpdates;

  @NonNull
  public final SwitchCompat switchQuickCart;

  @NonNull
  public final SwitchCompat switchVibrateAll;

  @NonNull
  public final SwitchCompat switchWeeklyAd;

  @NonNull
  public final TextView textView27;

  private FragmentVibrationSettingsBinding(@NonNull ScrollView rootView,
      @NonNull SwitchCompat switchCouponAddedToBag, @NonNull SwitchCompat switchItemAddedToBag,
      @NonNull SwitchCompat switchItemAddedToSaved, @NonNull SwitchCompat switchOrderUpdates,
      @NonNull SwitchCompat switchQuickCart, @NonNull SwitchCompat switchVibrateAll,
      @NonNull SwitchCompat switchWeeklyAd, @NonNull TextView textView27) {
    this.rootView = rootView;
    this.switchCouponAddedToBag = switchCouponAddedToBag;
    this.switchItemAddedToBag = switchItemAddedToBag;
    this.switchItemAddedToSaved = switchItemAddedToSaved;
    this.switchOrderUpdates = switchOrderUpdates;
    this.switchQuickCart = switchQuickCart;
    this.switchVibrateAll = switchVibrateAll;
    this.switchWeeklyAd = switchWeeklyAd;
    this.textView27 = textView27;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVibrationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-based layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVibrationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching creates layout params from it yet returns the layout
    // root itself, which bind must cast to ScrollView.
    View root = inflater.inflate(R.layout.fragment_vibration_settings, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVibrationSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so the throw below reports the first absent view in
    // field order. With switchQuickCart and switchWeeklyAd both missing, the message names
    // switchQuickCart and the later lookups never run.
    missingId: {
      id = R.id.switchCouponAddedToBag;
      SwitchCompat switchCouponAddedToBag = ViewBindings.findChildViewById(rootView, id);
      if (switchCouponAddedToBag == null) {
        break missingId;
      }

      id = R.id.switchItemAddedToBag;
      SwitchCompat switchItemAddedToBag = ViewBindings.findChildViewById(rootView, id);
      if (switchItemAddedToBag == null) {
        break missingId;
      }

      id = R.id.switchItemAddedToSaved;
      SwitchCompat switchItemAddedToSaved = ViewBindings.findChildViewById(rootView, id);
      if (switchItemAddedToSaved == null) {
        break missingId;
      }

      id = R.id.switchOrderUpdates;
      SwitchCompat switchOrderUpdates = ViewBindings.findChildViewById(rootView, id);
      if (switchOrderUpdates == null) {
        break missingId;
      }

      id = R.id.switchQuickCart;
      SwitchCompat switchQuickCart = ViewBindings.findChildViewById(rootView, id);
      if (switchQuickCart == null) {
        break missingId;
      }

      id = R.id.switchVibrateAll;
      SwitchCompat switchVibrateAll = ViewBindings.findChildViewById(rootView, id);
      if (switchVibrateAll == null) {
        break missingId;
      }

      id = R.id.switchWeeklyAd;
      SwitchCompat switchWeeklyAd = ViewBindings.findChildViewById(rootView, id);
      if (switchWeeklyAd == null) {
        break missingId;
      }

      // The text view is checked last, after all seven switches.
      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      // The ScrollView cast happens only after every child was found, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new FragmentVibrationSettingsBinding((ScrollView) rootView, switchCouponAddedToBag,
          switchItemAddedToBag, switchItemAddedToSaved, switchOrderUpdates, switchQuickCart,
          switchVibrateAll, switchWeeklyAd, textView27);
    }
    // Resolves id to its resource name for the message; the thrown type is NullPointerException,
    // not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
