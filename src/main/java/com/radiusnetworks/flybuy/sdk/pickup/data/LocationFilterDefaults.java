/*
 * Holds one shared default LocationFilter: proximity 250, interval 1.0, priority 100, displacement
 * 3.0.
 */
package com.radiusnetworks.flybuy.sdk.pickup.data;

public abstract class LocationFilterDefaults {

    public static final LocationFilter DEFAULT_LOCATION_FILTER = new LocationFilter(250, 1.0f, 100, 3.0f);
}
