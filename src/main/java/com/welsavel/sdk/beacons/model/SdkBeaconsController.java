/*
 * Declares the beacon feature's controller contract: access to SdkBeaconsConfig, the fetch
 * request, the Context and the SdkBeaconsDataStore, plus callbacks for ranged beacons and for a
 * beacon with a campaign, feature-state handling for fetched beacon data, and opt-in state
 * changes.
 */
package com.welsavel.sdk.beacons.model;

import android.content.Context;

import com.welsavel.sdk.beacons.SdkBeacons;
import com.welsavel.sdk.beacons.SdkBeaconsConfig;
import com.welsavel.sdk.beacons.requests.BeaconDevice;
import com.welsavel.sdk.beacons.requests.Campaign;
import com.welsavel.sdk.beacons.requests.FetchBeaconsRequest;
import com.welsavel.sdk.beacons.requests.FetchedBeacons;

import java.util.Collection;

/**
 * Interface for access to the beacons controller.
 */
public interface SdkBeaconsController {
    SdkBeaconsConfig getBeaconsConfig();

    FetchBeaconsRequest getFetchBeaconsRequest();

    Context getContext();

    boolean isFeatureEnabled();

    void setFeatureEnabled(boolean enabled);

    boolean managerRanOnce();

    long getLastUpdateTime();

    long getLastSuccessfulUpdateTime();

    String getRegionUuid();

    /**
     * Takes the same payload as the receiver's ranged-in-region action: the ranged SdkBeacons and
     * their region.
     */
    void onRangedBeaconsInRegion(Collection<SdkBeacon> ibeacons, SdkBeaconRegion region);

    void onReceivedRangedBeacon(BeaconDevice beaconDevice, Campaign campaign);

    SdkBeaconsDataStore getBeaconsDataStore();

    void onHandleFeatureState(SdkBeacons.FeatureState sdkState, FetchedBeacons fetchedBeacons);

    boolean isUserOptedIn();

    void userOptedIn();

    void userOptedOut();

    boolean displayedOptInDialog();
}
