/*
 * Interface that holds a set of EventModification rules, a TrackingState and a string RetryPusher,
 * and exposes an ExecutorService. It loads a session for a WebsiteId through a callback that
 * receives the tracking state and modifications. It can also create a session, flush, clear, or
 * defer an action with runOnReady.
 */
package co.ixleza.sdk;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public interface SessionManager {
    Set<EventModification> getModifications();

    void setModifications(Set<EventModification> modifications);

    ExecutorService getExecutor();

    RetryPusher<String> getRetryPusher();

    void setRetryPusher(RetryPusher<String> pusher);

    TrackingState getTrackingState();

    void setTrackingState(TrackingState trackingState);

    void runOnReady(Function0<Unit> action);

    void loadSession(WebsiteId id, Function2<? super TrackingState, ? super Set<EventModification>, Unit> callback);

    void flush();

    void clear();

    TrackingState createSession(WebsiteId id, Boolean testMode);
}
