/*
 * Describes the scanned region by the same identifier positions as a beacon and tests whether a
 * given beacon belongs to it. It is Parcelable, so it can be passed between components.
 */
package com.welsavel.sdk.beacons.model;

import android.os.Parcelable;

/**
 * The region the scanner ranges: beacons match it when their identifiers equal its non-null ones.
 */
public interface SdkBeaconRegion extends Parcelable {

    SdkBeaconIdentifier getSdkBeaconIdentifier(int position);

    SdkBeaconIdentifier getSdkBeaconId1();

    SdkBeaconIdentifier getSdkBeaconId2();

    SdkBeaconIdentifier getSdkBeaconId3();

    boolean matchesSdkBeacon(SdkBeacon beacon);
}
