/*
 * Sends single legacy tracking events through an Android service. The static
 * sendLegacyTrackingEvent with explicit fields checks that the service is declared, puts the event
 * type, banner type, object id and user id into Intent extras and starts the service;
 * getOutgoingRequest reads those extras back into a LegacyTrackingEventRequest. The builder
 * overload accepts builders made by createLegacyTrackingEvent: it builds each one, reads the four
 * fields back out of its JSON by the same keys, and starts one service call per builder.
 */
package com.welsavel.sdk.metrics.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.metrics.model.TrackingEvent;
import com.welsavel.sdk.metrics.requests.LegacyTrackingEventRequest;
import com.welsavel.sdk.network.request.SdkIonRequest;
import com.welsavel.sdk.utility.GsonParserUtils;
import com.welsavel.sdk.utility.SdkUtils;

@Deprecated
public class LegacyTrackingEventService extends MetricsService {

    private static final String logTag = LegacyTrackingEventService.class.getSimpleName();

    public LegacyTrackingEventService() {
        super(logTag);
    }

    public static void sendLegacyTrackingEvent(Context context,
                                               String eventType,
                                               String bannerType,
                                               String objectId,
                                               int userId) {
        if (context == null) { return; }

        Intent intent = new Intent(context, LegacyTrackingEventService.class);
        // If no matching service is declared, a warning naming the manifest entry to add is logged
        // and nothing is started.
        if (!SdkUtils.checkServiceMatchDefaultOnly(context, intent)) {
            WelsavelSdk.getLogger().w(logTag, "%s has not been declared in your app's Manifest. "
                            + "Please add the following entry into your Manifest's \"application\" tag:\r\n"
                            + "\t<service android:name=\"%s\"\r\n"
                            + "\t\t\t\tandroid:exported=\"false\"/>",
                                    logTag,
                                    LegacyTrackingEventService.class.getCanonicalName());
            return;
        }
        intent.putExtra("objectId", objectId);
        intent.putExtra("eventType", eventType);
        intent.putExtra("bannerType", bannerType);
        intent.putExtra("userId", userId);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected SdkIonRequest getOutgoingRequest(Intent intent) {
        final Bundle extras = intent.getExtras();

        // Missing extras leave these strings null, which the request setters skip, and the user id
        // at -1.
        final String objectId = extras != null ? extras.getString("objectId") : null;
        final String eventType = extras != null ? extras.getString("eventType") : null;
        final String bannerType = extras != null ? extras.getString("bannerType") : null;
        final int userId = extras != null ? extras.getInt("userId", -1) : -1;

        LegacyTrackingEventRequest legacyTrackingEventRequest = new LegacyTrackingEventRequest(this);
        // The actor id is always sent, since even the default -1 becomes the non-empty string
        // "-1"; userId 42 becomes "42".
        legacyTrackingEventRequest.setActorId(Integer.toString(userId));
        legacyTrackingEventRequest.setObjectId(objectId);
        legacyTrackingEventRequest.setEventType(eventType);
        legacyTrackingEventRequest.setObjectType(bannerType);
        return legacyTrackingEventRequest;
    }

    public static void sendLegacyTrackingEvent(Context context, TrackingEvent.Builder ...events) {
        if (context == null || events == null || events.length == 0) { return; }

        for (TrackingEvent.Builder builder : events) {
            // Each builder is built only to read its fields back, so the JSON keys here must match
            // those written by createLegacyTrackingEvent.
            JsonObject event = builder.build().getOutgoingTrackingEvent();

            sendLegacyTrackingEvent(context,
                                    GsonParserUtils.getAsString(event, "eventType"),
                                    GsonParserUtils.getAsString(event, "bannerType"),
                                    GsonParserUtils.getAsString(event, "objectId"),
                                    Integer.valueOf(GsonParserUtils.getAsString(event, "userId")).intValue());
        }
    }

    /**
     * The user id is stored as a decimal string, so 42 becomes "42" and is parsed back to 42 by
     * the builder overload.
     */
    public static TrackingEvent.Builder createLegacyTrackingEvent(String eventType,
                                                                  String bannerType,
                                                                  String objectId,
                                                                  int userId) {
        return new TrackingEvent.Builder().addEventField("eventType", eventType)
                                          .addEventField("bannerType", bannerType)
                                          .addEventField("objectId", objectId)
                                          .addEventField("userId", String.valueOf(userId));
    }
}
