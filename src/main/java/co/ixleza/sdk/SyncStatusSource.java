package co.ixleza.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface SyncStatusSource {
    void refresh();

    /**
     * One callback is for success and one for failure; both receive an ActiveSession.
     */
    void observe(Function1<? super ActiveSession, Unit> onSuccess, Function1<? super ActiveSession, Unit> onFailure);

    ActiveSession getActiveSession();
}
