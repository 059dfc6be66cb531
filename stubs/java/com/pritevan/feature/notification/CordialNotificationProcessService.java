// Stand-in for the messaging SDK's push handler: registers the push token and shows the service's pushes.
package com.pritevan.feature.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.app.PendingIntent;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.pritevan.network.CordialNetwork;

import java.util.Map;

public class CordialNotificationProcessService {
    private static final String CHANNEL_ID = "messaging_push";

    public void processNewToken(Context context, String token) {
        CordialNetwork.setPushToken(token);
        JsonObject contact = new JsonObject();
        contact.addProperty("deviceId", CordialNetwork.getDeviceId());
        contact.addProperty("primaryKey", CordialNetwork.getPrimaryKey());
        contact.addProperty("token", token);
        CordialNetwork.post("contacts", contact, null);
    }

    public boolean isCordialMessage(RemoteMessage remoteMessage) {
        return remoteMessage.getData().containsKey("mcID");
    }

    public void processMessage(Context context, RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = data.get("deepLink") != null
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(data.get("deepLink")))
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification.Builder notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context))
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("body"))
                .setAutoCancel(true);
        if (open != null) {
            notification.setContentIntent(PendingIntent.getActivity(context, data.get("mcID").hashCode(), open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(data.get("mcID").hashCode(), notification.build());

        JsonObject delivered = new JsonObject();
        delivered.addProperty("deviceId", CordialNetwork.getDeviceId());
        delivered.addProperty("primaryKey", CordialNetwork.getPrimaryKey());
        delivered.addProperty("mcID", data.get("mcID"));
        CordialNetwork.post("push/delivered", delivered, null);
    }
}
