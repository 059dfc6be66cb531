/*
 * Implements the beacon controller with no behaviour: every query answers false, 0 or null, and
 * every event and setter is ignored. Code holding this controller gets null for the config, fetch
 * request, context, region UUID and data store, and must check for null before using any of them.
 */
package com.welsavel.sdk.beacons;

import android.content.Context;

import com.welsavel.sdk.beacons.model.SdkBeacon;
import com.welsavel.sdk.beacons.model.SdkBeaconRegion;
import com.welsavel.sdk.beacons.model.SdkBeaconsController;
import com.welsavel.sdk.beacons.model.SdkBeaconsDataStore;
import com.welsavel.sdk.beacons.requests.BeaconDevice;
import com.welsavel.sdk.beacons.requests.Campaign;
import com.welsavel.sdk.beacons.requests.FetchBeaconsRequest;
import com.welsavel.sdk.beacons.requests.FetchedBeacons;

import java.util.Collection;

/**
 * The controller of a device without Bluetooth Low Energy: the feature stays off, nothing is
 * fetched or scanned and nothing is stored.
 */
class DisabledBeaconsController implements SdkBeaconsController {

    @Override
    public SdkBeaconsConfig getBeaconsConfig() {
        return null;
    }

    @Override
    public FetchBeaconsRequest getFetchBeaconsRequest() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public boolean isFeatureEnabled() {
        // Always false, so the feature reads as off whatever setFeatureEnabled was given.
        return false;
    }

    @Override
    public void setFeatureEnabled(boolean enabled) {
    }

    @Override
    public boolean managerRanOnce() {
        return false;
    }

    @Override
    public long getLastUpdateTime() {
        return 0L;
    }

    @Override
    public long getLastSuccessfulUpdateTime() {
        return 0L;
    }

    @Override
    public String getRegionUuid() {
        return null;
    }

    /**
     * Ranged beacons and triggered campaigns are dropped here and never passed on.
     */
    @Override
    public void onRangedBeaconsInRegion(Collection<SdkBeacon> ibeacons, SdkBeaconRegion region) {
    }

    @Override
    public void onReceivedRangedBeacon(BeaconDevice beaconDevice, Campaign campaign) {
    }

    @Override
    public SdkBeaconsDataStore getBeaconsDataStore() {
        return null;
    }

    @Override
    public void onHandleFeatureState(SdkBeacons.FeatureState sdkState, FetchedBeacons fetchedBeacons) {
    }

    @Override
    public boolean isUserOptedIn() {
        // Opting in or out changes nothing, so the user never reads as opted in and the opt-in
        // dialog never counts as shown.
        return false;
    }

    @Override
    public void userOptedIn() {
    }

    @Override
    public void userOptedOut() {
    }

    @Override
    public boolean displayedOptInDialog() {
        return false;
    }
}
