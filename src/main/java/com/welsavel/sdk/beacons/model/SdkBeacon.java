/*
 * Exposes a ranged beacon's identifiers by position, through the three shortcuts or as one list.
 * As a Parcelable it can be put into Intents and Bundles.
 */
package com.welsavel.sdk.beacons.model;

import android.os.Parcelable;

import java.util.List;

/**
 * A beacon seen by the scanner, with its identifiers in order (UUID, major, minor).
 */
public interface SdkBeacon extends Parcelable {

    SdkBeaconIdentifier getSdkBeaconIdentifier(int position);

    SdkBeaconIdentifier getSdkBeaconId1();

    SdkBeaconIdentifier getSdkBeaconId2();

    SdkBeaconIdentifier getSdkBeaconId3();

    List<SdkBeaconIdentifier> getSdkBeaconIdentifiers();
}
