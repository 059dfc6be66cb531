/*
 * Binds the notifications settings layout's views to typed final fields, so callers can use them
 * without their own findViewById calls. Both inflate overloads inflate
 * R.layout.fragment_notifications_settings and pass the root to bind. bind looks up thirteen child
 * ids in a fixed order, casts the root to ScrollView and hands every view to the private
 * constructor. If any id is missing, bind throws a NullPointerException naming it, so an instance
 * exists only when every view was found.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

/**
 * Instances never change after creation, because every field is final and assigned once by the
 * private constructor, which only bind calls.
 */
public final class FragmentNotificationsSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FancyButton buttonEnableNotifications;

  @NonNull
  public final FancyButton buttonTurnOnLocation;

  @NonNull
  public final LinearLayout enableNotificationLayout;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final LinearLayout notificationLayout;

  @NonNull
  public final SwitchCompat switchComment;

  @NonNull
  public final SwitchCompat switchCouponExpiring;

  @NonNull
  public final SwitchCompat switchFollower;

  @NonNull
  public final SwitchCompat switchOtherNewStuff;

  @NonNull
  public final SwitchCompat switchProject;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView29;

  /**
   * Arguments are matched by position, and several share a type (five SwitchCompat, three
   * TextView), so swapping two of them in the call from bind would still compile but attach a view
   * to the wrong field.
   */
  private FragmentNotificationsSettingsBinding(@NonNull ScrollView rootView,
      @NonNull FancyButton buttonEnableNotifications, @NonNull FancyButton buttonTurnOnLocation,
      @NonNull LinearLayout enableNotificationLayout, @NonNull LinearLayout locationLayout,
      @NonNull LinearLayout notificationLayout, @NonNull SwitchCompat switchComment,
      @NonNull SwitchCompat switchCouponExpiring, @NonNull SwitchCompat switchFollower,
      @NonNull SwitchCompat switchOtherNewStuff, @NonNull SwitchCompat switchProject,
      @NonNull TextView textView24, @NonNull TextView textView25, @NonNull TextView textView29) {
    this.rootView = rootView;
    this.buttonEnableNotifications = buttonEnableNotifications;
    this.buttonTurnOnLocation = buttonTurnOnLocation;
    this.enableNotificationLayout = enableNotificationLayout;
    this.locationLayout = locationLayout;
    this.notificationLayout = notificationLayout;
    this.switchComment = switchComment;
    this.switchCouponExpiring = switchCouponExpiring;
    this.switchFollower = switchFollower;
    this.switchOtherNewStuff = switchOtherNewStuff;
    this.switchProject = switchProject;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView29 = textView29;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's layout_ attributes and leaves the view
    // detached, so the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the parent only supplies layout params and the view
    // is added exactly once by addView below. If attachToParent is true while parent is null,
    // parent.addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_notifications_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view beneath which all thirteen ids exist, whether it came from inflate or from a
   * layout the caller already inflated. The root itself must be a ScrollView.
   */
  @NonNull
  public static FragmentNotificationsSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding exactly the id that was not
      // found.
      id = R.id.buttonEnableNotifications;
      // findChildViewById is generic, so its result is cast to FancyButton at this assignment. A
      // view of another type under this id throws ClassCastException here instead of breaking out.
      FancyButton buttonEnableNotifications = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnableNotifications == null) {
        break missingId;
      }

      id = R.id.buttonTurnOnLocation;
      FancyButton buttonTurnOnLocation = ViewBindings.findChildViewById(rootView, id);
      if (buttonTurnOnLocation == null) {
        break missingId;
      }

      id = R.id.enableNotificationLayout;
      LinearLayout enableNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (enableNotificationLayout == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.notificationLayout;
      LinearLayout notificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }

      id = R.id.switchComment;
      SwitchCompat switchComment = ViewBindings.findChildViewById(rootView, id);
      if (switchComment == null) {
        break missingId;
      }

      id = R.id.switchCouponExpiring;
      SwitchCompat switchCouponExpiring = ViewBindings.findChildViewById(rootView, id);
      if (switchCouponExpiring == null) {
        break missingId;
      }

      id = R.id.switchFollower;
      SwitchCompat switchFollower = ViewBindings.findChildViewById(rootView, id);
      if (switchFollower == null) {
        break missingId;
      }

      id = R.id.switchOtherNewStuff;
      SwitchCompat switchOtherNewStuff = ViewBindings.findChildViewById(rootView, id);
      if (switchOtherNewStuff == null) {
        break missingId;
      }

      id = R.id.switchProject;
      SwitchCompat switchProject = ViewBindings.findChildViewById(rootView, id);
      if (switchProject == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The cast throws ClassCastException if the
      // root is not a ScrollView.
      return new FragmentNotificationsSettingsBinding((ScrollView) rootView,
          buttonEnableNotifications, buttonTurnOnLocation, enableNotificationLayout, locationLayout,
          notificationLayout, switchComment, switchCouponExpiring, switchFollower,
          switchOtherNewStuff, switchProject, textView24, textView25, textView29);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry. Example:
    // if switchFollower and textView29 are both absent, the message names switchFollower, because
    // it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
