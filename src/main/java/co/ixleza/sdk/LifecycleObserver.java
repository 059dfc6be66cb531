/*
 * Extends Android's activity lifecycle callbacks with a foreground query and registration of
 * separate foreground and background handlers.
 */
package co.ixleza.sdk;

import android.app.Application;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface LifecycleObserver extends Application.ActivityLifecycleCallbacks {
    boolean isInForeground();

    void registerCallbacks(Function0<Unit> onForeground, Function0<Unit> onBackground);
}
