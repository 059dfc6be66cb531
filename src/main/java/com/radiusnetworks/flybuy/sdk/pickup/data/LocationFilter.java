/*
 * Immutable value object holding four location-request settings. Equality and hashing compare
 * every field, so two filters with the same settings act as the same key in hash-based
 * collections.
 */
package com.radiusnetworks.flybuy.sdk.pickup.data;

public final class LocationFilter {
    public final int proximityToSite;
    public final float intervalSeconds;
    public final int priority;
    public final float smallestDisplacement;

    public LocationFilter(int proximityToSite, float intervalSeconds, int priority, float smallestDisplacement) {
        this.proximityToSite = proximityToSite;
        this.intervalSeconds = intervalSeconds;
        this.priority = priority;
        this.smallestDisplacement = smallestDisplacement;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LocationFilter)) {
            return false;
        }
        if (this.proximityToSite != ((LocationFilter)object).proximityToSite) {
            return false;
        }
        // Float.compare is used instead of != so that NaN equals itself and 0.0f differs from
        // -0.0f. This matches Float.hashCode, so equal filters always hash alike.
        if (Float.compare(this.intervalSeconds, ((LocationFilter)object).intervalSeconds) != 0) {
            return false;
        }
        if (this.priority != ((LocationFilter)object).priority) {
            return false;
        }
        return Float.compare(this.smallestDisplacement, ((LocationFilter)object).smallestDisplacement) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the four field hashes in declaration order with the usual multiplier of 31. Int
        // overflow only wraps the result and does not break it.
        return (((Integer.hashCode(this.proximityToSite) * 31 + Float.hashCode(this.intervalSeconds)) * 31 + Integer.hashCode(this.priority)) * 31 + Float.hashCode(this.smallestDisplacement));
    }

    public final String toString() {
        return "LocationFilter(proximityToSite=" + this.proximityToSite + ", intervalSeconds=" + this.intervalSeconds + ", priority=" + this.priority + ", smallestDisplacement=" + this.smallestDisplacement + ')';
    }
}
