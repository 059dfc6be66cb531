/*
 * Relays Firebase Cloud Messaging events to the app and to the FlyBuy and Cordial SDKs. A token
 * refresh makes sure the preferences singleton exists, re-registers the device through
 * NotificationsManager, then hands the new token to both SDKs. A message whose notification has a
 * title or body is rebroadcast inside the app as a local "FOREGROUND_NOTIFICATION" intent and then
 * passed to FlyBuy. Any other message goes to Cordial only when Cordial recognizes it as its own.
 */
package com.obreria.android.utilities;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pritevan.feature.notification.CordialNotificationProcessService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.radiusnetworks.flybuy.sdk.FlyBuyCore;

import java.util.Map;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onNewToken(String refreshedToken) {
		Timber.d("onNewToken = %s", refreshedToken);

		// Initialize PreferenceManager if not already done
		try {
			// The catch relies on getInstance throwing IllegalStateException before setup. This
			// has to run before updateDeviceInfo, whose success listener reads preferences.
			PreferencesManager.getInstance();
		}
		catch (IllegalStateException exception) {
			PreferencesManager.initializeInstance(super.getApplicationContext());
		}

		// Update device info
		NotificationsManager.updateDeviceInfo();

		// Notify flybuy SDK
		FlyBuyCore.onNewPushToken(refreshedToken);

		// Notify Cordial SDK
		new CordialNotificationProcessService().processNewToken(this, refreshedToken);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);

		// A notification block whose title and body are both null falls through to the Cordial
		// branch.
		if (remoteMessage.getNotification() != null && (remoteMessage.getNotification().getTitle() != null || remoteMessage.getNotification().getBody() != null)) {

			Intent intent = new Intent("FOREGROUND_NOTIFICATION");

			Map<String, String> data = remoteMessage.getData();

			// Data pairs are copied as string extras only when "order_id" is present. Title and
			// body are put afterwards, so they override data keys with the same name.
			if (data.containsKey("order_id")) {
				Bundle bundle = new Bundle();
				for(Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
					bundle.putString(entry.getKey(), entry.getValue());
				}
				intent.putExtras(bundle);
			}

			if (remoteMessage.getNotification().getTitle() != null) {
				intent.putExtra("title", remoteMessage.getNotification().getTitle());
			}

			if (remoteMessage.getNotification().getBody() != null) {
				intent.putExtra("body", remoteMessage.getNotification().getBody());
			}

			if (data.containsKey("link")) {
				intent.putExtra("link", data.get("link"));
			}

			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

			// Notify flybuy SDK
			FlyBuyCore.onMessageReceived(remoteMessage.getData(), null);

		}
		else {
			// Cordial notification
			CordialNotificationProcessService notificationService = new CordialNotificationProcessService();

			if (notificationService.isCordialMessage(remoteMessage)) {
				// Process cordial notification
				notificationService.processMessage(this, remoteMessage);
			}
		}
	}
}
