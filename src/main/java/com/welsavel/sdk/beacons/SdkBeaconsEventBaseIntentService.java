package com.welsavel.sdk.beacons;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.beacons.model.SdkBeacon;
import com.welsavel.sdk.beacons.model.SdkBeaconRegion;
import com.welsavel.sdk.beacons.requests.BeaconDevice;
import com.welsavel.sdk.beacons.requests.Campaign;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base class for use by the App to handle beacon events.
 * <p/>
 * Subclasses represent the actual work that is done by
 * the Intent service. You should create a subclass within
 * your App code base and override methods to give your
 * subclass behavior based on when your event occurs.
 */
public abstract class SdkBeaconsEventBaseIntentService extends IntentService {

    public SdkBeaconsEventBaseIntentService() {
        super("SdkBeaconsEventBaseIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    protected final void onHandleIntent(Intent intent) {


        try {

            // A null intent becomes an empty action, so nothing is dispatched, and the finally
            // block still runs.
            String action = intent != null ? intent.getAction() : "";
            if (!TextUtils.isEmpty(action)) {
                if (SdkBeaconsEventReceiver.BEACON_RANGED_IN_REGION_ACTION.equals(action)) {
                    // The intent null checks here are redundant, because a null intent already
                    // gives an empty action above.
                    final ArrayList<SdkBeacon> beaconIbeacons = (intent != null ? intent.<SdkBeacon>getParcelableArrayListExtra(SdkBeaconsEventReceiver.BEACON_IBEACONS_EXTRA) : null);
                    final SdkBeaconRegion beaconRegion = (intent != null ? (SdkBeaconRegion) intent.getParcelableExtra(SdkBeaconsEventReceiver.BEACON_REGION_EXTRA) : null);
                    // callback user API
                    if (beaconIbeacons != null && beaconIbeacons.size() > 0) {
                        receiveEvent(beaconIbeacons, beaconRegion);
                    }
                } else if (SdkBeaconsEventReceiver.RECEIVED_BEACON_ACTION.equals(action)) {
                    final BeaconDevice beaconDevice = (intent != null ? (BeaconDevice) intent.getParcelableExtra(SdkBeaconsEventReceiver.BEACON_DEVICE_EXTRA) : null);
                    final Campaign beaconCampaign = (intent != null ? (Campaign) intent.getParcelableExtra(SdkBeaconsEventReceiver.BEACON_CAMPAIGN_EXTRA) : null);
                    // callback user API
                    receiveEvent(beaconDevice, beaconCampaign);
                }
            }

        } catch (Exception e) {
            WelsavelSdk.getLogger().w(SdkBeaconsEventBaseIntentService.class.getSimpleName(), "Caught in onHandleIntent(): " + e.getMessage(), e);
        } finally {
            // This releases the wake lock taken by startWakefulService; it is in finally so the
            // lock is released on every path.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }

    }

    // subclasses should override this for custom callback
    // behaviour when beacons are ranged in a region
    protected abstract void receiveEvent(Collection<SdkBeacon> beaconIbeacons, SdkBeaconRegion beaconRegion);

    // subclasses should override this for custom callback
    // behaviour when a campaign has been attached to a (ranged) beacon
    protected abstract void receiveEvent(BeaconDevice beaconDevice, Campaign beaconCampaign);

    // Starts the IntentService subclass named by desiredComponent
    //  as a wakeful service.
    static void startWakefulServiceByClassName(Context context, Intent wakefulIntent, String desiredComponent) {
        // The intent is retargeted in place to the named component, keeping its action and extras.
        wakefulIntent.setClassName(context, desiredComponent);
        WakefulBroadcastReceiver.startWakefulService(context, wakefulIntent);
    }

}
