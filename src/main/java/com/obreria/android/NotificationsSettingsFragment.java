/*
 * Binds each switch to a boolean preference that defaults to true, saving it on every change and
 * then pushing device info. The coupon-expiring switch is the exception: it updates the
 * subscription of every saved coupon instead. The inflated view is kept in a field because
 * bindSwitch and onResume look up their switches and layouts in it. onResume checks system state
 * again each time the screen returns, so changes made in system settings appear on coming back.
 */
package com.obreria.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.NotificationsManager;
import com.obreria.android.utilities.PreferencesManager;

/**
 * Push notification settings: one switch per kind of notification, saved as preferences and sent
 * with the device info. While the system blocks notifications, or location is off, a button leads
 * to the system settings instead.
 */
public class NotificationsSettingsFragment extends BaseFragment {

    /**
     * Set in onCreateView, so bindSwitch and onResume only work after that.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "Notifications";
        hideMenu = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notifications_settings, container, false);

        bindSwitch(R.id.switchOtherNewStuff, "NOTIFY_OFFERS");
        bindSwitch(R.id.switchComment, "NOTIFY_COMMENT");
        bindSwitch(R.id.switchFollower, "NOTIFY_FOLLOWER");
        bindSwitch(R.id.switchProject, "NOTIFY_PROJECT");

        SwitchCompat switchCouponExpiring = view.findViewById(R.id.switchCouponExpiring);
        switchCouponExpiring.setChecked(PreferencesManager.getInstance().getBoolean("NOTIFY_COUPON_EXPIRING", true));
        // Saves the choice and applies it to all saved coupons at once, without calling
        // updateDeviceInfo.
        switchCouponExpiring.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferencesManager.getInstance().putBoolean("NOTIFY_COUPON_EXPIRING", isChecked);
            CouponManager.getInstance().setSubscriptionToAllSavedCoupons(isChecked);
        });

        view.findViewById(R.id.buttonEnableNotifications).setOnClickListener(v -> {
            // Opens this app's page in the system notification settings by passing its package
            // name.
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
            startActivity(intent);
        });
        // There is no location toggle here. The button opens the app's details page in system
        // settings.
        view.findViewById(R.id.buttonTurnOnLocation).setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", requireContext().getPackageName(), null))));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean notificationsEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled();
        // Exactly one of the switch list and the enable-notifications prompt is visible.
        view.findViewById(R.id.notificationLayout).setVisibility(notificationsEnabled ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.enableNotificationLayout).setVisibility(notificationsEnabled ? View.GONE : View.VISIBLE);

        // Location counts as on if either fine or coarse permission is granted, and the location
        // prompt is then hidden.
        boolean locationEnabled = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        view.findViewById(R.id.locationLayout).setVisibility(locationEnabled ? View.GONE : View.VISIBLE);
    }

    private void bindSwitch(int switchId, final String preference) {
        SwitchCompat switchView = view.findViewById(switchId);
        switchView.setChecked(PreferencesManager.getInstance().getBoolean(preference, true));
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferencesManager.getInstance().putBoolean(preference, isChecked);
            NotificationsManager.updateDeviceInfo();
        });
    }
}
