package co.ixleza.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface SyncStatusSource {
    void reset();

    /**
     * One callback is for a session start and one for its end; both receive an ActiveSession.
     */
    void observe(Function1<? super ActiveSession, Unit> onSessionStart, Function1<? super ActiveSession, Unit> onSessionEnd);

    ActiveSession getActiveSession();
}
