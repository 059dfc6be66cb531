/*
 * Tracks whether the app is in the foreground by watching activity resume and pause callbacks, and
 * runs registered handlers on each change. The companion lazily creates one shared instance on
 * first request. Handlers set through registerCallbacks are kept in nullable fields. They are
 * called only when the foreground flag actually flips, so repeated resumes or repeated pauses fire
 * nothing. The tracker starts out as foreground.
 */
package co.ixleza.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class ActivityLifecycleTracker(private var foreground: Boolean = true):
    LifecycleObserver,
    Application.ActivityLifecycleCallbacks {

    companion object {
        private lateinit var instance: LifecycleObserver
        fun getInstance(): LifecycleObserver {
            if(!::instance.isInitialized) instance = ActivityLifecycleTracker()
            return instance
        }
    }

    private var foregroundHandler: (() -> Unit)? = null
    private var backgroundHandler: (() -> Unit)? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        /* Not used */
    }

    override fun onActivityStarted(activity: Activity) {
        /* Not used */
    }

    override fun onActivityResumed(activity: Activity) {
        // Only a switch from background to foreground fires the handler. A resume while already
        // foreground returns early.
        if(foreground) return
        foreground = true
        foregroundHandler?.invoke()
    }

    override fun onActivityPaused(activity: Activity) {
        if(!foreground) return
        foreground = false
        backgroundHandler?.invoke()
    }

    override fun onActivityStopped(activity: Activity) {
        /* Not used */
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        /* Not used */
    }

    override fun onActivityDestroyed(activity: Activity) {
        /* Not used */
    }

    /**
     * Replaces any handlers registered before. Until this is called, transitions still update the
     * flag but invoke nothing.
     */
    override fun registerCallbacks(onEnterForegroundHandler: () -> Unit, onEnterBackgroundHandler: () -> Unit) {
        foregroundHandler = onEnterForegroundHandler
        backgroundHandler = onEnterBackgroundHandler
    }

    override fun isInForeground(): Boolean {
        return foreground
    }
}
