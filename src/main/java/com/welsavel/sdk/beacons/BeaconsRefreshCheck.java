/*
 * Static checks. canRefresh combines BLE support with the opt-in state read from SdkBeacons, and
 * shouldRefetch adds the staleness test. The Bluetooth checks read the default adapter.
 */
package com.welsavel.sdk.beacons;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

import com.welsavel.sdk.WelsavelSdk;

/**
 * Device and feature checks that decide whether beacons can be scanned and fetched.
 */
final class BeaconsRefreshCheck {

    private BeaconsRefreshCheck() {
    }

    static boolean isBleSupported(Context context) {
        // A null context counts as unsupported.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    static boolean hasBluetoothAdapter(Context context) {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            WelsavelSdk.getLogger().w("SdkBeacons", "Cannot read the Bluetooth state: " + e.getMessage());
            return false;
        }
    }

    /**
     * Beacon data is worth fetching on a BLE device unless the user has already declined the
     * alerts.
     */
    static boolean canRefresh(SdkBeacons beacons) {
        // Example: dialog never shown gives true; shown and opted in gives true; shown and
        // declined gives false.
        return beacons != null && isBleSupported(beacons.getContext())
                && (!beacons.displayedOptInDialog() || beacons.isUserOptedIn());
    }

    static boolean shouldRefetch(SdkBeacons beacons) {
        return canRefresh(beacons) && !beacons.isDataFresh();
    }
}
