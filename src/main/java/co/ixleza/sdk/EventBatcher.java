/*
 * Interface for a batching queue of AnalyticsEvents. The batch size and flush interval can be
 * tuned, and the caller can replace the scheduled timer. It can flush, clear or stop, and it has
 * separate entry points for single events, lists, event pairs, orders and text opt-ins.
 */
package co.ixleza.sdk;

import co.ixleza.sdk.models.event.AnalyticsEvent;

import java.util.List;
import java.util.concurrent.ScheduledFuture;

public interface EventBatcher {
    void addTextOptIn(String phoneNumber, String carrier);

    ScheduledFuture<?> getTimer();

    void addAll(List<? extends AnalyticsEvent> events);

    void setInterval(long interval);

    void flush();

    void remove(AnalyticsEvent event);

    void stop();

    void setTimer(ScheduledFuture<?> timer);

    void clear();

    void addOrders(List<? extends CustomOrder> orders);

    void add(AnalyticsEvent event);

    void setBatchSize(int batchSize);

    long getInterval();

    /**
     * Queues both events, event first.
     */
    void addPair(AnalyticsEvent event, AnalyticsEvent pairedEvent);

    int getVisitTimeout();

    void start();
}
