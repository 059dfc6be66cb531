package com.welsavel.sdk.beacons.model;

import com.welsavel.sdk.beacons.requests.BeaconDevice;
import com.welsavel.sdk.beacons.requests.Campaign;

import java.util.Collection;

/**
 * Receives beacon events while the app is in the foreground.
 */
public interface SdkBeaconsEventListener {

    /**
     * The beacons just ranged in the region.
     */
    void receiveEvent(Collection<SdkBeacon> beacons, SdkBeaconRegion region);

    /**
     * A known beacon was seen close enough to trigger its campaign.
     */
    void receiveEvent(BeaconDevice beaconDevice, Campaign campaign);
}
