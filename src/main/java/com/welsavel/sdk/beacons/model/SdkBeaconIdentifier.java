/*
 * Gives an identifier's value as a number, as hex text or as UUID text, along with its length in
 * bytes.
 */
package com.welsavel.sdk.beacons.model;

/**
 * One identifier of a beacon (its UUID, major or minor), independent of the scanning library.
 */
public interface SdkBeaconIdentifier {

    int toInt();

    int getByteCount();

    String toHexString();

    String toUuidString();
}
