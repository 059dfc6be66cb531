package com.welsavel.sdk.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.utility.GsonParserUtils;
import com.welsavel.sdk.utility.SdkUtils;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.util.Set;

/**
 * GCM Intent Service
 */
public abstract class GcmBaseIntentService extends IntentService {

    /**
     * GCM intent factory
     */
    private GcmIntentFactory intentFactory;

    /**
     * Constructor
     *
     * @param name String - name of the service
     */
    public GcmBaseIntentService(String name) {
        // The name is the worker thread name the IntentService base class uses.
        super(name);
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate() {
        super.onCreate();

        // A new factory is created with every service instance. A null factory is allowed and only
        // suppresses notifications.
        intentFactory = createGcmIntentFactory();
    }

    /** {@inheritDoc} */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Any exception, including one from a missing extras bundle or a payload that is not JSON,
        // is logged and swallowed so that the finally block always runs.
        try {

            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

            // Get the message type.
            String messageType = gcm.getMessageType(intent);

            // Check if message is an error, deleted message type, or a regular message.
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

                // Send errors and deleted-message notices are only logged and never produce a
                // notification.
                logIntent("onError", intent);

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

                logIntent("onDeleted", intent);

            } else {

                logIntent("onMessage", intent);
                Gson gson = new Gson();
                String extrasJson = extras.getString("extras");

                // The JSON lives as a string under the "extras" key. json may be null when that
                // key is absent.
                JsonObject json = GsonInstrumentation.fromJson(gson, extrasJson, JsonObject.class);

                if (null != json) {
                    WelsavelSdk.getLogger().d("GcmBaseIntentService", "Incoming JSON from GCM Message: " + json.toString());
                }

                // If the payload has no "title", the application's label is used as the title.
                String title = GsonParserUtils.getAsString(json, "title", getString(getApplicationInfo().labelRes));

                String message = extras.getString("message");
                if (!SdkUtils.isNullOrEmpty(message)) {
                    // This turns a literal backslash-n sequence into a line break. For example,
                    // "a\\nb" (four characters) becomes "a", newline, "b".
                    message = message.replace("\\n", "\n");
                }

                String scriptType = GsonParserUtils.getAsString(json, "st");
                String scriptValue = GsonParserUtils.getAsString(json, "sv");

                // display notification if user has enabled them and a valid messageType
                if (intentFactory != null && intentFactory.canDisplayNotifications()) {
                    intentFactory.showNotification(scriptType, scriptValue, title, message, json);
                }
            }

        } catch (Exception e) {
            WelsavelSdk.getLogger().e("GcmBaseIntentService", "Caught while trying to handle incoming GCM Message:" + e.getMessage(), e);
        } finally {
            // This releases the wake lock taken by startWakefulService in dispatchToService.
            // Skipping it on any path would keep the device awake.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Factory method for your concrete implementation of {@link GcmIntentFactory}. Should return a new instance of your
     * GcmIntentFactory because one will be created every time the IntentService is created.
     *
     * @return GcmIntentFactory - your concrete, specific implementation of a GcmIntentFactory
     */
    protected abstract GcmIntentFactory createGcmIntentFactory();

    /**
     * Dispatch to service
     *
     * @param context                Context
     * @param intent                 intent
     * @param className              class name
     */
    static void dispatchToService(Context context, Intent intent, String className) {
        // Setting the class name makes the intent explicit, so only the named service in this app
        // receives it.
        intent.setClassName(context, className);
        WakefulBroadcastReceiver.startWakefulService(context, intent);
    }

    /**
     * Logs all interesting the information from the extras Bundle and Intent's categories.
     *
     * @param prefix The prefix to add to log statements so you can filter them for debugging.
     * @param intent The incoming Intent from GCM with some amazing debugging info.
     */
    private void logIntent(String prefix, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!SdkUtils.isNullOrEmpty(action)) {
                WelsavelSdk.getLogger().d("GcmBaseIntentService", String.format("%s Intent Action: %s", prefix, action));
            }

            Set<String> categories = intent.getCategories();
            if (categories != null && categories.size() > 0) {
                WelsavelSdk.getLogger().d("GcmBaseIntentService", String.format("%s Intent Categories: %s", prefix, TextUtils.join("\n", categories)));
            }

            Bundle extras = intent.getExtras();
            if (extras != null && extras.size() > 0) {
                for (String extra : extras.keySet()) {
                    // Every extra, including the message payload, is written to the debug log.
                    WelsavelSdk.getLogger().d("GcmBaseIntentService", String.format("%s: %s=%s", prefix, extra, extras.get(extra)));
                }
            }
        }
    }
}
