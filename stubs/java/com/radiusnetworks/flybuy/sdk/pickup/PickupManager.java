// Stand-in for the FlyBuy SDK's pickup manager: tracks whether location may be used for pickups.
package com.radiusnetworks.flybuy.sdk.pickup;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PickupManager {
    public static final Companion Companion = new Companion();

    private static PickupManager instance;

    private final Context context;
    private boolean locationPermitted;

    private PickupManager(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public void onLocationPermissionChanged() {
        locationPermitted = context != null
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static final class Companion {
        private Companion() {
        }

        public synchronized PickupManager getInstance(Context context) {
            if (instance == null) {
                instance = new PickupManager(context);
            }
            return instance;
        }
    }
}
