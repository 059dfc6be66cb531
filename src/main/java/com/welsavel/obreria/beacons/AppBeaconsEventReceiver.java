/*
 * Points the SDK beacon event receiver at AppBeaconsEventIntentService by returning that service's
 * canonical class name.
 */
package com.welsavel.obreria.beacons;

import android.content.Context;

import com.welsavel.sdk.beacons.SdkBeaconsEventReceiver;

public class AppBeaconsEventReceiver extends SdkBeaconsEventReceiver {

    @Override
    protected String getBeaconEventServiceClassName(Context context) {
        return AppBeaconsEventIntentService.class.getCanonicalName();
    }
}
