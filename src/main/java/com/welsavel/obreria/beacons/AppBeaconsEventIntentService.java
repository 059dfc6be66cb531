/*
 * Receives beacon events from the SDK base service and only logs them. The collection callback
 * logs how many beacons arrived and, for each beacon, its identifiers as hex strings separated by
 * spaces. The device callback logs the beacon's major, minor and store IDs and the campaign's
 * script type and value, or a placeholder line when either is missing.
 */
package com.welsavel.obreria.beacons;

import android.util.Log;

import com.welsavel.sdk.beacons.SdkBeaconsEventBaseIntentService;
import com.welsavel.sdk.beacons.model.SdkBeacon;
import com.welsavel.sdk.beacons.model.SdkBeaconIdentifier;
import com.welsavel.sdk.beacons.model.SdkBeaconRegion;
import com.welsavel.sdk.beacons.requests.BeaconDevice;
import com.welsavel.sdk.beacons.requests.Campaign;

import java.util.Collection;
import java.util.List;

public class AppBeaconsEventIntentService extends SdkBeaconsEventBaseIntentService {

    @Override
    protected void receiveEvent(Collection<SdkBeacon> beacons, SdkBeaconRegion region) {
        Log.e("", "srvc.receiveEvent - Collections");
        // Both null checks are evaluated; the loop runs only when the beacon collection and the
        // region are both present.
        if ((beacons != null) & (region != null)) {
            Log.e("", String.format("Collections - Size: %d", beacons.size()));
            for (SdkBeacon one_beacon : beacons) {
                // Null beacons and beacons without an identifier list are skipped silently.
                if (one_beacon != null) {
                    List<SdkBeaconIdentifier> idents = one_beacon.getSdkBeaconIdentifiers();
                    if (idents != null) {
                        // For identifiers A and B the logged text is "A B ", with a trailing
                        // space; null identifiers are left out.
                        StringBuilder beacon_info_s = new StringBuilder("");
                        for (SdkBeaconIdentifier one_ident : idents) {
                            if (one_ident != null) {
                                // Add the beacon identifier the current string
                                beacon_info_s.append(one_ident.toHexString());
                                beacon_info_s.append(" ");
                            }
                        }
                        Log.e("", String.format("Beacon: %s", beacon_info_s.toString()));
                    }
                }
            }
        }
        else {
            // Either message or both can be logged, depending on which argument was null.
            if (beacons == null) {
                Log.e("", "srvc.receiveEvent - Empty Collections");
            }
            if (region == null) {
                Log.e("", "srvc.receiveEvent - Empty region");
            }
        }
    }

    @Override
    protected void receiveEvent(BeaconDevice beacon_device, Campaign campaign) {
        Log.e("", "srvc.receiveEvent - BeaconDevice");
        if (beacon_device != null) {
            Log.e("", String.format("rcv Beacon Maj: %d Minor: %d Store: %d",
                    beacon_device.getMajorID(),
                    beacon_device.getMinorID(),
                    beacon_device.getStoreID()));
        }
        else {
            Log.e("", "No device");
        }
        if (campaign != null) {
            Log.e("", String.format("Campaign type: %s val: %s", campaign.getScriptType(), campaign.getScriptValue()));

        } else {
            Log.e("", "No Campaign");

        }

    }
}
