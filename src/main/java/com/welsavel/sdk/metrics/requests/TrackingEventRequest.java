/*
 * Request of type tracking_events that holds built events as JSON objects in an events array,
 * which getEventsArray creates on demand.
 */
package com.welsavel.sdk.metrics.requests;

import android.content.Context;

import com.google.gson.JsonArray;
import com.welsavel.sdk.metrics.model.TrackingEvent;
import com.welsavel.sdk.network.request.SdkIonRequest;

/**
 * Request carrying a list of tracking events in its "events" array.
 */
public class TrackingEventRequest extends SdkIonRequest {

    public TrackingEventRequest(Context context) {
        super(context);
        // Ensures the events array exists, so a request with no events still carries an empty
        // array.
        getEventsArray();
    }

    public void addEvent(TrackingEvent.Builder... events) {
        if (events == null) {
            return;
        }

        for (TrackingEvent.Builder event : events) {
            addEvent(event.build());
        }
    }

    public void addEvent(TrackingEvent ...events) {
        if (events == null) {
            return;
        }

        for (TrackingEvent event : events) {
            // Resolves to the single-event overload, not back to this varargs one.
            addEvent(event);
        }
    }

    public void addEvent(TrackingEvent event) {
        getEventsArray().add(event.getOutgoingTrackingEvent());
    }

    /**
     * The index counts events in the order they were added to the array.
     */
    public void removeEventAt(int index) {
        getEventsArray().remove(index);
    }

    private JsonArray getEventsArray() {
        // Reuses the array already stored under events, so every add goes to the same array.
        JsonArray eventsArray = (JsonArray) getElement("events");
        if (eventsArray == null) {
            eventsArray = new JsonArray();
            addElement("events", eventsArray);
        }
        return eventsArray;
    }

    @Override
    public String getRequestType() {
        return "tracking_events";
    }
}
