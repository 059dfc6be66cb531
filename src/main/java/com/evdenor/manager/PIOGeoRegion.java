/*
 * Holds a geofence region's id and name plus the device speed and bearing, extending PIORegion;
 * speed and bearing stay 0.0 until set. @NonNull on the id and name setters is an annotation only,
 * not a runtime check.
 */
package com.evdenor.manager;

import androidx.annotation.NonNull;

public class PIOGeoRegion extends PIORegion {

    private String geofenceId;
    private String geofenceName;
    private double deviceSpeed;
    private double deviceBearing;

    public String getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(@NonNull String geofenceId) {
        this.geofenceId = geofenceId;
    }

    public String getGeofenceName() {
        return geofenceName;
    }

    public void setGeofenceName(@NonNull String geofenceName) {
        this.geofenceName = geofenceName;
    }

    public void setDeviceSpeed(double deviceSpeed) {
        this.deviceSpeed = deviceSpeed;
    }

    public double getDeviceSpeed() {
        return deviceSpeed;
    }

    public double getDeviceBearing() {
        return deviceBearing;
    }

    public void setDeviceBearing(double deviceBearing) {
        this.deviceBearing = deviceBearing;
    }

}
