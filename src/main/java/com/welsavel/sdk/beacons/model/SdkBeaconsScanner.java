/*
 * Starts and stops scanning, reports whether a scan is running and moves scanning to another
 * region by its UUID.
 */
package com.welsavel.sdk.beacons.model;

/**
 * Scans for the beacons of one region.
 */
public interface SdkBeaconsScanner {

    void startBeaconScanning();

    void stopBeaconScanning();

    boolean isCurrentlyScanning();

    /**
     * Ranges the region with this UUID from now on.
     */
    void updateScanningRegion(String regionUuid);
}
