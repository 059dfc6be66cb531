package com.welsavel.sdk.beacons;

/**
 * BeaconProximity defines the proximity levels of a beacon relative to the device.
 */
public enum BeaconProximity {

    /**
     * Beacon proximity is unknown
     */
    UNKNOWN("Unknown"),
    /**
     * Beacon is immediate to device
     */
    IMMEDIATE("Immediate"),
    /**
     * Beacon is near device
     */
    NEAR("Near"),
    /**
     * Beacon is far from device
     */
    FAR("Far");

    private final String label;

    BeaconProximity(String name) {
        label = name;
    }

    public boolean equalsName(String otherName) {
        // Comparison is case-sensitive against the label, so "near" does not match NEAR; null
        // always gives false.
        return otherName != null && label.equals(otherName);
    }


    // Distance bounds of each proximity level
    private static final double PROXIMITY_IMMEDIATE = 0.0;
    /**
     * Upper bound of IMMEDIATE and lower bound of NEAR, in the same units as the distance passed
     * in.
     */
    private static final double PROXIMITY_NEAR = 0.5;
    private static final double PROXIMITY_FAR = 3.0;

    /**
     * Returns short, succinct description, a String representation, of a BeaconProximity.
     *
     * @return String containing short, succinct description of a BeaconProximity.
     */
    @Override
    public String toString() {
        return label;
    }

    /**
     * Shared function for converting a distance value to a proximity
     *
     * @param distance distance to use
     * @return BeaconProximity representation of inputted distance
     */
    public static BeaconProximity getProximityFromDistance(double distance) {
        BeaconProximity proximity = UNKNOWN;
        // Bounds are inclusive and checked in order, so a distance of exactly 0.5 is IMMEDIATE and
        // exactly 3.0 is NEAR; negative values and NaN fail every test and stay UNKNOWN.
        if (distance >= PROXIMITY_IMMEDIATE && distance <= PROXIMITY_NEAR) {
            proximity = IMMEDIATE;
        } else if (distance >= PROXIMITY_NEAR && distance <= PROXIMITY_FAR) {
            proximity = NEAR;
        } else if (distance >= PROXIMITY_FAR) {
            proximity = FAR;
        }
        return proximity;
    }
}
