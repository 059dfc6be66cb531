package com.welsavel.sdk.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.gson.JsonObject;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.utility.SdkUtils;

/**
 * Turns an incoming push into a notification. Subclasses decide whether to show it, what it opens
 * and what view it uses.
 */
public abstract class GcmIntentFactory {
    public static final String NULL_STRING = "null";

    Context context;
    NotificationManager notificationManager;

    /**
     * Creates the GcmIntentFactory instance.
     *
     * @param context Context used to create the Intent, notification and view. Should be the IntentService, not a
     *                Broadcast Receiver.
     */
    public GcmIntentFactory(Context context) {

        // always make sure we have our own application context so we don't leak a receiver
        this.context = context.getApplicationContext();
        // The system service comes from the context that was passed in, not the application
        // context kept above.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the application context
     *
     * @return Context - application context
     */
    public Context getContext () {
        return context;
    }

    void showNotification(String scriptType, String scriptValue, String title, String message, JsonObject json) {
        // Notifications shown through here are always reported to onTrackIncomingMessage when an
        // intent exists.
        buildNotification(scriptType, scriptValue, title, message, json, true);
    }

    /**
     * If createIntent returns null, no tracking, pending intent or custom view is set, and
     * requestCode stays 0.
     */
    void buildNotification(String scriptType, String scriptValue, String title, String message, JsonObject json, boolean tracked) {

        // call to build normal notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // set Notification style, content title, content text, ticker text and allow user to close the notification
        onConfigureNotification(title, message, scriptType, scriptValue, builder);

        // 0 is kept only when no intent is built.
        int requestCode = 0;
        Intent intent = createIntent(scriptType, scriptValue);

        RemoteViews notificationView = null;
        if (intent != null) {

            if (tracked) {
                // track incoming message
                onTrackIncomingMessage(intent, scriptType, scriptValue, json);
            }

            // unique request code
            requestCode = getNotificationRequestCode(scriptType, scriptValue);
            // pending intent
            PendingIntent pendingIntent = getNotificationPendingIntent(intent, requestCode, scriptType, scriptValue);
            // assign to notification builder
            builder.setContentIntent(pendingIntent);

            // A null view leaves the builder's default content in place.
            notificationView = createNotificationView(scriptType, scriptValue, title, message);

            if (notificationView != null) {
                builder.setContent(notificationView);
            }
        }

        Notification notification = builder.build();

        // The notification is shown only when a content intent ended up on the built notification,
        // with either the custom view or the builder's default content. Otherwise it is dropped silently.
        if (notification.contentIntent != null) {
            // make sure we have a notification and intent valid; one that the subclass left
            // without a small icon (a repeated push it suppresses) is not posted
            if ((notification.contentView != null || notificationView == null) && notification.icon != 0) {
                // requestCode doubles as the notification id, so equal codes replace each other in
                // the shade.
                displayNotification(requestCode, notification);
            }
        }
    }

    /**
     * Configures the notification with defaults and sets title and text with given values. Override this method to change
     * the notification configuration. Updating title and text is done through the notificationBuilder parameter.
     *
     * @param title               String push notification title
     * @param content             String push notification message
     * @param scriptType          String script type
     * @param scriptValue         String script value
     * @param notificationBuilder The NotificationCompat.Builder that will build the notification.
     */
    protected void onConfigureNotification(String title, String content, String scriptType, String scriptValue, NotificationCompat.Builder notificationBuilder) {
        // The ticker repeats title and content joined with " - ", the same format getTickerText
        // produces.
        notificationBuilder
            .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
            .setContentTitle(title)
            .setContentText(content)
            .setTicker(title + " - " + content)
            .setAutoCancel(true);
    }

    /**
     * Override this method if you need to track incoming messages. This will get called before the notification is
     * displayed.
     *
     * @param messageIntent  Intent from the push notification that would get launched when notification is clicked
     * @param scriptType     String script type
     * @param scriptValue    String script value
     * @param notificationExtras JsonObject of extras from the notification NULL CHECK!
     */
    protected void onTrackIncomingMessage(Intent messageIntent, String scriptType, String scriptValue, JsonObject notificationExtras) {

    }

    /**
     * Gets the value used as the request code for each generated notification to ensure it does not overwrite the last
     * one.
     *
     * @param scriptType  String - script type
     * @param scriptValue String - script value
     * @return int - unique request code
     */
    public int getNotificationRequestCode(String scriptType, String scriptValue) {
        // The script type and value are ignored here. Overrides can use them to let related pushes
        // replace each other.
        return getUniqueRequestCode();
    }

    /**
     * Unique request code. <p/> Uses the current time in milliseconds and truncates it as an int.
     *
     * @return int non-static unique request code.
     */
    public int getUniqueRequestCode() {
        // The mask keeps the low 28 bits, so the result is never negative and wraps every
        // 268,435,456 ms (about 74.6 hours). Two calls in the same millisecond return the same
        // code.
        return (int) (System.currentTimeMillis() & 0x0000_0000_0fff_ffffL);
    }

    /**
     * Displays the notification. Override this method if you need to display the notification in a different way.
     *
     * @param requestCode Unique int value used as the request code for the notification. This ensures it doesn't
     *                    overwrite past notifications. See {@link #getNotificationRequestCode(String, String)}.
     * @param notification Notification to show.
     */
    protected void displayNotification(int requestCode, Notification notification) {
        // The request code is used as the notification id.
        notificationManager.notify(requestCode, notification);
    }

    /**
     * Abstract function that implementers must define. Returns whether notifications should be displayed or not.
     *
     * @return boolean - canDisplayNotifications flag
     */
    public abstract boolean canDisplayNotifications();

    /**
     * Abstract function that implementers must define. Creates the intent to be used when user clicks on the push
     * notification.
     *
     * @param scriptType  String - script type
     * @param scriptValue String - script value
     * @return Intent - intent to be returned
     */
    public abstract Intent createIntent(String scriptType, String scriptValue);

    /**
     * Creates the custom view of the notification.
     *
     * @param scriptType  String - script type
     * @param scriptValue String - script value
     * @param title       String push notification title
     * @param message     String push notification message
     * @return Remote view
     */
    protected abstract RemoteViews createNotificationView(String scriptType, String scriptValue, String title, String message);

    /**
     * Abstract function that implementers must define. Returns the pending intent launched when the notification is
     * clicked.
     *
     * @param intent      Intent created by {@link #createIntent(String, String)}.
     * @param requestCode int value used as the request code for the notification. This ensures it doesn't overwrite past
     *                    notifications.
     * @param scriptType  String - script type
     * @param scriptValue String - script value
     * @return PendingIntent - pending intent for the notification
     */
    public abstract PendingIntent getNotificationPendingIntent(Intent intent, int requestCode, String scriptType, String scriptValue);

    /**
     * Checks for proper script types
     * @param scriptType String
     * @param scriptValue String
     * @return boolean valid or not
     */
    public static boolean isValidScriptTypeAndValue(String scriptType, String scriptValue) {
        // The literal text "null" in any letter case counts as missing. For example, ("NULL", "5")
        // is invalid and ("product", "5") is valid.
        return !SdkUtils.isNullOrEmpty(scriptType)
            && !scriptType.toLowerCase().equals(NULL_STRING)
            && !SdkUtils.isNullOrEmpty(scriptValue)
            && !scriptValue.toLowerCase().equals(NULL_STRING);
    }

    /**
     * String to long
     *
     * @param str String - string Id
     * @return long - value
     */
    public static long stringToLong(String str) {
        // Returns 0 for null, empty, non-numeric or out-of-range input. For example, "42" gives
        // 42, while "12a" and "9223372036854775808" both give 0.
        long value = 0;

        if (!SdkUtils.isNullOrEmpty(str)) {
            try {
                value = Long.valueOf(str);
            } catch (NumberFormatException nfe) {
                WelsavelSdk.getLogger().w("GcmIntentFactory", "Had issues parsing string to a long: " + nfe.getMessage(), nfe);
            }
        }

        return value;
    }

    /**
     * Returns ticker text - override if needed
     *
     * @return String - title and message
     * @param title the title
     * @param message the message
     */
    protected String getTickerText(String title, String message) {

        return title + " - " + message;
    }
}
