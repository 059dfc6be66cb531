/*
 * Interface for a list of AnalyticsEvents plus a current event that is set separately, with add
 * and clear operations.
 */
package co.ixleza.sdk;

import co.ixleza.sdk.models.event.AnalyticsEvent;

import java.util.List;

public interface EventQueue {
    void clear();

    AnalyticsEvent getCurrentEvent();

    List<AnalyticsEvent> getEvents();

    void setCurrentEvent(AnalyticsEvent event);

    void addEvent(AnalyticsEvent event);
}
