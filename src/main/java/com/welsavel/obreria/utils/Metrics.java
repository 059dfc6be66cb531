/*
 * Sends a "section" tracking event through the SDK metrics singleton, with the given section names
 * as a breadcrumb entry and the local time as text.
 */
package com.welsavel.obreria.utils;

import com.welsavel.sdk.metrics.model.TrackingEvent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Metrics {
    /**
     * Pattern gives 24-hour local time to the second, with no time zone in the text.
     */
    private static final DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void trackSection(String... sectionNames) {
        String dateTime = dateFormatter.format(new Date());
        TrackingEvent.Builder trackingEventBuilder = new TrackingEvent.Builder()
                .addEventField("type", "section")
                .addBreadcrumbEntry("sectionNames", sectionNames)
                .addEventField("datetime", dateTime);
        com.welsavel.sdk.metrics.Metrics.getInstance().sendTrackingEvent(trackingEventBuilder);
    }
}
