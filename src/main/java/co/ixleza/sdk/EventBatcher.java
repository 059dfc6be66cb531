package co.ixleza.sdk;

import co.ixleza.sdk.models.event.AnalyticsEvent2;

import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * Buffers analytics events and flushes them on a timer.
 */
public interface EventBatcher {
    void putAttribute(String key, String value);

    ScheduledFuture<?> getTimer();

    void addAll(List<? extends AnalyticsEvent2> events);

    /**
     * Sets the timer interval; getInterval reads it back.
     */
    void setInterval(long interval);

    void flush();

    void remove(AnalyticsEvent2 event);

    void stop();

    void setTimer(ScheduledFuture<?> timer);

    void clear();

    void removeAll(List<? extends CustomOrder> orders);

    void add(AnalyticsEvent2 event);

    void setBatchSize(int batchSize);

    long getInterval();

    /**
     * Swaps oldEvent for newEvent in the batch.
     */
    void replace(AnalyticsEvent2 oldEvent, AnalyticsEvent2 newEvent);

    int size();

    void start();
}
