package com.welsavel.sdk.beacons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.welsavel.sdk.WelsavelSdk;

/**
 * Broadcast receiver that forwards beacon events to the
 * App's SdkBeaconsEventBaseIntentService subclass.
 * <p/>
 * Requires android.permission.WAKE_LOCK
 */
public class SdkBeaconsEventReceiver extends WakefulBroadcastReceiver {

    // action for beacons ranged in a region
    static final String BEACON_RANGED_IN_REGION_ACTION = "com.welsavel.sdk.beacons.action.RANGED_BEACONS_IN_REGION";
    // action for a beacon that has a campaign attached
    static final String RECEIVED_BEACON_ACTION = "com.welsavel.sdk.beacons.action.RECEIVED_BEACON";

    // extras carried with BEACON_RANGED_IN_REGION_ACTION:
    //  the ranged SdkBeacons and their region
    static final String BEACON_IBEACONS_EXTRA = "beaconIbeacons";
    static final String BEACON_REGION_EXTRA = "beaconRegion";

    // extras carried with RECEIVED_BEACON_ACTION:
    //  the BeaconDevice and its Campaign
    static final String BEACON_DEVICE_EXTRA = "beaconDevice";
    static final String BEACON_CAMPAIGN_EXTRA = "beaconCampaign";

    @Override
    public final void onReceive(Context context, Intent intent) {
        // This assumes the intent is non-null.
        WelsavelSdk.getLogger().v(SdkBeaconsEventReceiver.class.getSimpleName(), "onReceive: " + intent.getAction());

        String intentServiceClassName = getBeaconEventServiceClassName(context);
        WelsavelSdk.getLogger().v(SdkBeaconsEventReceiver.class.getSimpleName(), "SdkBeaconsEventBaseIntentService class: " + intentServiceClassName);

        // The incoming broadcast intent itself is forwarded, so the action and extra keys defined
        // above reach onHandleIntent unchanged.
        SdkBeaconsEventBaseIntentService.startWakefulServiceByClassName(context, intent, intentServiceClassName);
        // This sets a result code on the broadcast; the data and extras arguments are null.
        setResult(Activity.RESULT_OK, null, null);
    }

    //  if your SdkBeaconsEventBaseIntentService subclass
    //  Is NOT named SdkBeaconsEventIntentService and in your App package,
    //  override this method.
    protected String getBeaconEventServiceClassName(final Context context) {
        // The name is a fully qualified class name, resolved inside the app's own package by the
        // setClassName call.
        return SdkBeaconsEventReceiver.defaultBeaconEventServiceClassName(context);
    }

    static String defaultBeaconEventServiceClassName(final Context context) {
        // The default is <package name>.SdkBeaconsEventIntentService, for example
        // com.example.app.SdkBeaconsEventIntentService. The class must exist there and be declared
        // in the manifest, or the service start fails.
        return context.getPackageName() + "." + "SdkBeaconsEventIntentService";
    }



}
