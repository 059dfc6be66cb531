package com.welsavel.sdk.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.welsavel.sdk.WelsavelSdk;

/**
 * GCM Broadcast Receiver. Receives push notifications and delivers them to a
 * GCM IntentService.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    /**
     * Receives push notifications and delivers them to a GCM IntentService.
     *
     * @param context The Context in which the receiver is running.
     * @param intent The Intent being received.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Explicitly specify that GcmIntentService will handle the intent.
        WelsavelSdk.getLogger().v("GcmBroadcastReceiver", "onReceive: " + intent.getAction());
        // Subclasses may route to another service by overriding this method, because onReceive is
        // final.
        final String gcmIntentServiceClassName = getGCMIntentServiceClassName(context);
        WelsavelSdk.getLogger().v("GcmBroadcastReceiver", "GCM IntentService class: " + gcmIntentServiceClassName);
        // The service is started while a wake lock is held. The service releases the lock when it
        // finishes.
        GcmBaseIntentService.dispatchToService(context, intent, gcmIntentServiceClassName);
        // Set the default result code
        setResult(Activity.RESULT_OK, null, null);
    }

    /**
     * Gets the class name of the intent service that will handle GCM messages.
     */
    protected String getGCMIntentServiceClassName(Context context) {
        return defaultServiceClassName(context);
    }

    static String defaultServiceClassName(Context context) {
        // For example, the package "com.example.app" yields "com.example.app.GcmIntentService".
        return context.getPackageName() + GcmRegistrar.DEFAULT_INTENT_SERVICE_CLASS_NAME;
    }
}
