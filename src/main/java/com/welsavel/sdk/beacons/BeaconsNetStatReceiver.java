package com.welsavel.sdk.beacons;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.utility.SdkUtils;

/**
 * This is a receiver that listens for changes in network state.
 * When it notices you're back online, it will kick off beacons.
 *
 * This is a receiver because it's enabled/reset via PackageManager.
 *
 * It gets enabled via a call to {@link BeaconsNetStatReceiver#enableReceiver(Context)} and
 * reset to its default state via a call to {@link BeaconsNetStatReceiver#disableReceiver(Context)}.
 *
 */
public class BeaconsNetStatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Offline broadcasts are ignored and leave the receiver enabled, so it keeps listening
        // until a connection appears.
        if (SdkUtils.isOnline(context)) {

            // We want this so it doesn't fire over and over.
            disableReceiver(context);

            // If we're already running, then don't worry about restarting anything.
            final SdkBeacons beacons = SdkBeacons.getInstanceOrNull();
            final boolean shouldRefetch = BeaconsRefreshCheck.shouldRefetch(beacons);

            // A refetch needs a live SdkBeacons instance; when none exists the receiver is still
            // disabled above and nothing restarts.
            if (beacons != null && shouldRefetch) {

                // If we're online again, then go ahead and re-up the background fetch scheduler since it might not be running.
                FetchBeaconsScheduler.scheduleRecurringFetch(context);

                WelsavelSdk.getLogger().d("BeaconsNetStatReceiver",
                        "Disabling our Network Status receiver since we're connected again. Also re-fetching beacons in the background.");

                // The recurring schedule is set up before this immediate fetch, so later fetches
                // continue even if this one fails.
                beacons.startFetch();
            }
        }
    }

    static void enableReceiver(Context context) {
        if (context != null) {
            // DONT_KILL_APP keeps the running process alive while the component state changes.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, BeaconsNetStatReceiver.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    static void disableReceiver(Context context) {
        if (context != null) {
            // Resets to the manifest default rather than forcing disabled, so the manifest decides
            // whether the receiver stays active.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, BeaconsNetStatReceiver.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                    PackageManager.DONT_KILL_APP);
        }
    }

}
