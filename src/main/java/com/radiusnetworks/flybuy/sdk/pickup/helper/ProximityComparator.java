/*
 * Raw Comparator that sorts LocationFilter objects by proximityToSite, smallest first.
 */
package com.radiusnetworks.flybuy.sdk.pickup.helper;

import java.util.Comparator;

import com.radiusnetworks.flybuy.sdk.pickup.data.LocationFilter;

import kotlin.comparisons.ComparisonsKt;

/** Orders location filters by their proximity to the site. */
public final class ProximityComparator implements Comparator {
    @Override
    public final int compare(Object t, Object t1) {
        // Both arguments are cast, so anything other than a LocationFilter throws
        // ClassCastException. Equal proximity returns 0 whatever the other fields hold.
        return ComparisonsKt.compareValues(
            ((LocationFilter)t).proximityToSite,
            ((LocationFilter)t1).proximityToSite
        );
    }
}
