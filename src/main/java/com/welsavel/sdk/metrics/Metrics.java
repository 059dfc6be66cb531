/*
 * A process-wide singleton that hands tracking events to MetricsUtils on an executor. initialize
 * stores the application context and the executor. Each sendTrackingEvent call checks them and
 * queues the sending, so the caller's thread does none of the sending itself.
 */
package com.welsavel.sdk.metrics;

import android.content.Context;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.concurrent.SdkTaskPriorityExecutor;
import com.welsavel.sdk.metrics.model.TrackingEvent;
import com.welsavel.sdk.metrics.utils.MetricsUtils;

import java.util.concurrent.Executor;

/**
 * Sends tracking events to the SDK's tracking endpoint through the TrackingEventService. The SDK
 * builder initializes it; events sent before that are dropped with a warning.
 */
public class Metrics {
    private static final String TAG = Metrics.class.getSimpleName();

    /**
     * Volatile so that values set by initialize on one thread are seen by senders on other
     * threads.
     */
    private volatile Context context;
    private volatile Executor executor;

    public static Metrics getInstance() {
        return InstanceHolder.instance;
    }

    public void initialize(Context context, SdkTaskPriorityExecutor executor) {
        // Keeping the application context instead of the given one avoids holding an activity
        // beyond its life.
        this.context = context.getApplicationContext();
        this.executor = executor;
    }

    public void sendTrackingEvent(final TrackingEvent.Builder... builders) {
        // Copied to a local so the queued task uses the same context that passed the null check,
        // even if initialize runs again.
        final Context appContext = context;
        if (appContext == null || executor == null) {
            WelsavelSdk.getLogger().w(TAG, "Metrics is not initialized; dropping the tracking event.");
            return;
        }
        // The builders are sent later on the executor's thread, not during this call.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MetricsUtils.sendTrackingEvent(appContext, builders);
            }
        });
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes sure this happens once across threads.
     */
    static final class InstanceHolder {
        private static final Metrics instance = new Metrics();
    }
}
