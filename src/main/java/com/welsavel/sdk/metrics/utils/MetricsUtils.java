package com.welsavel.sdk.metrics.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.metrics.model.TrackingEvent;
import com.welsavel.sdk.metrics.service.LegacyTrackingEventService;
import com.welsavel.sdk.metrics.service.TrackingEventService;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to provide various metric-related utilities.
 */
@Deprecated
public final class MetricsUtils {

    /**
     * Used as the log tag for every message this class writes.
     */
    private static final String tag = MetricsUtils.class.getSimpleName();

    // --------------------------------------------
    // Class Variables
    // --------------------------------------------

    /* Defining the constants for the Pending Tracking Events Extras indexing */
    public static final String EXTRA_PENDING_TRACKING_EVENTS = "pendingTrackingEvents";

    /* Defining the constants for the Pending Legacy Tracking Events Extras indexing */
    public static final String EXTRA_PENDING_LEGACY_TRACKING_EVENTS = "pendingLegacyTrackingEvents";

    // --------------------------------------------
    // Constructor
    // --------------------------------------------

    private MetricsUtils() {
        // Throws so that even reflective instantiation fails; this class only offers static
        // helpers.
        throw new UnsupportedOperationException();
    }

    // --------------------------------------------
    // Class Methods (Public)
    // --------------------------------------------

    /**
     * Add the specified tracking events to the specified Intent.
     *
     * @param initialExtras the Intent to add them to.
     * @param builders the array of tracking event builders to add.
     */
    public static void addPendingTrackingEvents(Intent initialExtras, TrackingEvent.Builder... builders) {
        // A null Intent, a null array or an empty array leaves the Intent untouched, so no empty
        // extra is ever stored.
        if (initialExtras == null || builders == null || builders.length <= 0) {
            return;
        }
        // The builders are stored as a Parcelable array, which is the form
        // convertParcelableArrayToBuilderArray reads back.
        initialExtras.putExtra(EXTRA_PENDING_TRACKING_EVENTS, builders);
    }

    /**
     * Add the specified tracking events to the specified Intent.
     *
     * @param initialExtras the Intent to add them to.
     * @param builders the array of tracking event builders to add.
     */
    public static void addPendingLegacyTrackingEvents(Intent initialExtras, TrackingEvent.Builder... builders) {
        if (initialExtras == null || builders == null || builders.length <= 0) {
            return;
        }
        initialExtras.putExtra(EXTRA_PENDING_LEGACY_TRACKING_EVENTS, builders);
    }

    /**
     * Send pending tracking events if present in provided extra param.
     *
     * @param context the Context.
     */
    public static void sendPendingTrackingEvents(Context context, Intent intent) {
        // An Intent with no extras cannot hold pending events, so nothing is read or sent.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        // This is an empty array rather than null when the extra is absent, which the length check
        // below covers.
        TrackingEvent.Builder[] builders = getPendingTrackingEvents(intent);
        if (builders != null && builders.length > 0) {
            // The extra is removed before sending, so handling the same Intent again does not send
            // the events twice.
            intent.removeExtra(EXTRA_PENDING_TRACKING_EVENTS);
            MetricsUtils.sendTrackingEvent(context, builders);
        }
        // else, do not touch extra, no pending events in there
    }

    /**
     * Send pending legacy tracking events if present in provided extra param.
     *
     * @param context the Context.
     */
    public static void sendPendingLegacyTrackingEvents(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        TrackingEvent.Builder[] builders = getPendingLegacyTrackingEvents(intent);
        if (builders != null && builders.length > 0) {
            intent.removeExtra(EXTRA_PENDING_LEGACY_TRACKING_EVENTS);
            MetricsUtils.sendLegacyTrackingEvent(context, builders);
        }
        // else, do not touch extra, no pending events in there
    }

    /**
     * Get pending tracking events if present in the provider extra param
     * value is provided or not.
     *
     * @param intent the Intent.
     * @return TrackingEvent.Builder[] the pending TrackingEvent, otherwise null.
     */
    public static TrackingEvent.Builder[] getPendingTrackingEvents(Intent intent) {
        // Returns null only for a null Intent or an Intent without extras. When extras exist but
        // lack this key, the result is an empty array.
        return (intent == null || intent.getExtras() == null) ? null :
                convertParcelableArrayToBuilderArray(intent.getParcelableArrayExtra(EXTRA_PENDING_TRACKING_EVENTS));
    }

    /**
     * Get pending legacy tracking events if present in the provider extra param
     * value is provided or not.
     *
     * @param intent the Intent.
     * @return TrackingEvent.Builder[] the pending TrackingEvent, otherwise null.
     */
    public static TrackingEvent.Builder[] getPendingLegacyTrackingEvents(Intent intent) {
        return (intent == null || intent.getExtras() == null) ? null :
                convertParcelableArrayToBuilderArray(intent.getParcelableArrayExtra(EXTRA_PENDING_LEGACY_TRACKING_EVENTS));
    }

    /**
     * Convert provided Parcelable array to TrackingEvent.Builder array.
     *
     * @param parcelables the Parcelable array.
     * @return a TrackingEvent.Builder array.
     */
    public static TrackingEvent.Builder[] convertParcelableArrayToBuilderArray(Parcelable[] parcelables) {
        // An absent or empty input gives an empty array, never null.
        List<TrackingEvent.Builder> builderList = new ArrayList<TrackingEvent.Builder>();
        if (parcelables != null && parcelables.length > 0) {
            for (Parcelable parcelable : parcelables) {
                // Each element must be a TrackingEvent.Builder, or this cast throws
                // ClassCastException.
                builderList.add((TrackingEvent.Builder)parcelable);
            }
        }
        // The array is sized to the list, so toArray fills it directly. For example, 3 builders
        // give a 3-element array.
        return builderList.toArray(new TrackingEvent.Builder[builderList.size()]);
    }

    /**
     * Report a Tracking Event to the WelsaVel platform.
     *
     * @param context the Context that started the service.
     * @param builders the metrics to report.
     */
    public static void sendTrackingEvent(Context context, TrackingEvent.Builder... builders) {
        // Missing builders are checked before the Context, so a call with neither logs only the
        // builder warning.
        if (builders == null || builders.length <= 0) {
            WelsavelSdk.getLogger().w(tag, "Could not send tracking event " +
                    "because no valid TrackingEventBuilders were specified.");
        } else if (context != null) {
            WelsavelSdk.getLogger().d(tag, "Sending the tracking events via TrackingEventService.");
            TrackingEventService.sendTrackingEvent(context, builders);
        } else {
            WelsavelSdk.getLogger().w(tag, "Could not send tracking event " +
                    "because no valid Context was specified.");
        }
    }

    /**
     * Report specified legacy metrics to the WelsaVel platform.
     *
     * @param context  the Context that started the service.
     * @param builders the legacy metrics to report.
     */
    public static void sendLegacyTrackingEvent(Context context, TrackingEvent.Builder... builders) {
        // This is a pass-through method, so no logging necessary here.
        LegacyTrackingEventService.sendLegacyTrackingEvent(context, builders);
    }

}
