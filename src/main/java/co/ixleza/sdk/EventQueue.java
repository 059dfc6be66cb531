package co.ixleza.sdk;

import co.ixleza.sdk.models.event.AnalyticsEvent2;

import java.util.List;

/**
 * Holds queued events and the current event.
 */
public interface EventQueue {
    void clear();

    AnalyticsEvent2 getCurrentEvent();

    List<AnalyticsEvent2> getEvents();

    void setCurrentEvent(AnalyticsEvent2 event);

    void addEvent(AnalyticsEvent2 event);
}
