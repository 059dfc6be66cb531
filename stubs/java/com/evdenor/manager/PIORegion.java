// Stand-in for the push SDK's region (geofence or beacon) that an event reports.
package com.evdenor.manager;

public abstract class PIORegion {
}
