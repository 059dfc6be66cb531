/*
 * Returns the device's last cached location without asking for a new fix, or null when none can be
 * given.
 */
package com.obreria.android.utilities

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location

object LocationManager {

    fun getUserLocation(context: Context): Location? {
        val locationManager: android.location.LocationManager = context
            .getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager // getting LocationManager service

        // Either fine or coarse permission is enough. With neither permission granted, the method
        // returns null without querying any provider.
        return if ((context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
            || (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
        ) {
            // GPS takes priority, and the network provider is consulted only when GPS is disabled.
            // An enabled GPS with no cached fix therefore yields null, even if the network
            // provider has one.
            when {
                locationManager.isProviderEnabled(
                    android.location.LocationManager.GPS_PROVIDER) -> { // getting GPS provided status
                    locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER)
                }
                locationManager.isProviderEnabled(
                    android.location.LocationManager.NETWORK_PROVIDER) -> { // getting network provided status
                    locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER)
                }
                else -> {
                    null
                }
            }
        } else null
    }
}
