/*
 * Builds the app's notifications for GCM pushes. A push with the same title and message as one
 * seen within the last five minutes is left unconfigured. Any other push gets the base
 * configuration, the app icon and color, a metrics event for known action types, and sound,
 * vibration and light defaults chosen from the ringer mode. Tapping a notification opens
 * MainActivity with the push's action and data as extras. The duplicate check uses a static map
 * shared by every instance.
 */
package com.welsavel.obreria.gcm;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.welsavel.obreria.ClientApp;
import com.welsavel.obreria.MainActivity;
import com.welsavel.obreria.R;
import com.welsavel.obreria.utils.Metrics;
import com.welsavel.sdk.gcm.GcmIntentFactory;
import com.welsavel.sdk.utility.SdkUtils;

import java.util.Date;
import java.util.HashMap;

public class AppGcmIntentFactory extends GcmIntentFactory {

    private static final String ACTION_TYPE_URL = "url";
    private static final String ACTION_TYPE_PROMO = "promo";
    private static final String ACTION_TYPE_SEARCH = "search";

    public static final String SCRIPT_TYPE = "script_type";
    public static final String SCRIPT_VALUE = "script_value";
    /**
     * Duplicate window in milliseconds: 5 * 60 * 1000 = 300000, or five minutes.
     */
    private static long MAX_TIME_INTERVAL = 5 * 60 * 1000;

    public AppGcmIntentFactory(Context context) {
        super(context);
    }

    @Override
    public boolean canDisplayNotifications() {
        return true;
    }

    @Override
    protected RemoteViews createNotificationView(String action, String value, String title, String msg) {
        return null;
    }

    /**
     * The notification id serves as the request code, so notifications with different ids get
     * separate PendingIntents instead of sharing one.
     */
    @Override
    public PendingIntent getNotificationPendingIntent(Intent intent, int notificationId, String action, String data) {
        return PendingIntent.getActivity(getContext(), notificationId, intent, 0);
    }

    @Override
    protected void onConfigureNotification(String title, String msg, String action, String data, NotificationCompat.Builder builder) {
        // For a duplicate nothing below runs, not even the base class configuration, so the
        // builder is left as it came in.
        if (!isNewPushNotificationIdentical(title, msg)) {
            super.onConfigureNotification(title, msg, action, data, builder);
    
            builder.setSmallIcon(R.drawable.ic_stat_notification);
            builder.setColor(ClientApp.getAppContext().getResources().getColor(R.color.primary_dark));
            
            // Bit flags for the notification defaults, filled in from the ringer mode below.
            int defaults = 0;
            
            // Setting the vibrator according to the ringer state.
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            
            // Action names match without regard to case; an action other than these three is not
            // tracked.
            if (ACTION_TYPE_SEARCH.equalsIgnoreCase(action)) {
                Metrics.trackSection("Push Notification", title, ACTION_TYPE_SEARCH, action, data);
            } else if (ACTION_TYPE_PROMO.equalsIgnoreCase(action)) {
                Metrics.trackSection("Push Notification", title, ACTION_TYPE_PROMO, action, data);
            } else if (ACTION_TYPE_URL.equalsIgnoreCase(action)) {
                Metrics.trackSection("Push Notification", title, ACTION_TYPE_URL, action, data);
            }
            
            // Silent gives lights only, vibrate gives lights plus vibration, normal gives all
            // defaults, and any other mode leaves the flags at zero.
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    defaults |= android.app.Notification.DEFAULT_LIGHTS;
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    // This unbraced if covers only the next line: vibration needs the VIBRATE
                    // permission, but lights are added either way.
                    if (SdkUtils.checkPermission(getContext(), Manifest.permission.VIBRATE))
                        defaults |= android.app.Notification.DEFAULT_VIBRATE;
                    defaults |= android.app.Notification.DEFAULT_LIGHTS;
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    defaults |= android.app.Notification.DEFAULT_ALL;
                    break;
                default:
                    break;
            }
            
            builder.setDefaults(defaults);
            
        }
    }

    @Override
    public Intent createIntent(String action, String data) {
        // CLEAR_TOP brings an existing MainActivity to the top of its task, and NEW_TASK allows
        // starting it from this non-activity context.
        Intent appIntent = new Intent(getContext(), MainActivity.class);
        appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // MainActivity reads the push's action and data back under these public keys.
        appIntent.putExtra(SCRIPT_TYPE, action);
        appIntent.putExtra(SCRIPT_VALUE, data);
        return appIntent;
    }

    /**
     * Maps each title-and-message pair to the last time it was seen. Entries are only added or
     * overwritten here, never removed.
     */
    private static HashMap<Notification, Long> recentNotifications = new HashMap<Notification, Long>();

    /**
     * A pair's first arrival finds no entry and returns false. The same pair two minutes later
     * gives 120000 < 300000 and returns true. Since every call stores the new time, pushes
     * repeated every four minutes keep counting as duplicates.
     */
    private boolean isNewPushNotificationIdentical(String title, String message) {
        Notification pushNotification = new Notification(title, message);
        Long timeThisWasSeen = recentNotifications.get(pushNotification);
        long now = new Date().getTime();

        // The timestamp is refreshed before returning, even when the push is reported as a
        // duplicate.
        recentNotifications.put(pushNotification, now);
        return (timeThisWasSeen != null && (now-timeThisWasSeen < MAX_TIME_INTERVAL));
    }

    /**
     * Map key for the duplicate check. Two keys are equal when both the title and the message
     * match.
     */
    private final class Notification {
        private final String title;
        private final String message;

        public Notification(String title, String message) {
            this.title = title;
            this.message = message;
        }

        @Override
        public int hashCode() {
            // Hashes the joined text, so "ab"+"c" and "a"+"bc" share a hash; equals still tells
            // them apart.
            return (title + message).hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            boolean equal = obj != null && obj instanceof Notification && (obj == this
                        || (title.equals(((Notification) obj).title) && message.equals(((Notification) obj).message)));
            return equal;
        }
    }
}
