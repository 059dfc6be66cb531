/*
 * Handles raw "com.google.android.c2dm.intent.RECEIVE" broadcasts and returns early on any other
 * action. It takes a title and body from the extras, preferring the "gcm.notification.*" keys over
 * "title" and "alert". When the body is non-empty, it stores a new Message through
 * PreferencesManager and raises the messages badge count by one. It then makes sure
 * AnalyticsManager is initialized and works out the push title again.
 */
package com.obreria.android.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obreria.android.rest.models.Message;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class MyGcmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (!action.equals("com.google.android.c2dm.intent.RECEIVE")) {
			return;
		}

		Bundle extras = intent.getExtras();
		String messageTitle = "";
		String messageBody = "";

		if (extras != null) {

			// Once this title is present, the body comes from "gcm.notification.body" alone, even
			// if that is null, and "title" and "alert" are not read.
			if (extras.containsKey("gcm.notification.title") && extras.getString("gcm.notification.title") != null) {
				messageTitle = extras.getString("gcm.notification.title");
				messageBody = extras.getString("gcm.notification.body");
			} else {
				if (extras.containsKey("title") && extras.getString("title") != null) {
					messageTitle = extras.getString("title");
				}

				if (extras.containsKey("alert") && extras.getString("alert") != null) {
					messageBody = extras.getString("alert");
				}
			}
		}

		Message message;

		// When extras is null the body stays "", so this block, which reads extras directly, is
		// never entered.
		if (messageBody != null && !messageBody.equals("")) {
			message = new Message();
			// The id and all dates are whole seconds since the epoch cast to int, so messages
			// saved within the same second share an id.
			message.setId((int)(System.currentTimeMillis() / 1000L));
			message.setTitle(messageTitle);
			message.setMessage(messageBody);
			message.setStartDate((int)(System.currentTimeMillis() / 1000L));
			message.setCreatedAt((int) (System.currentTimeMillis() / 1000L));
			message.setUpdatedAt((int) (System.currentTimeMillis() / 1000L));

			// "link" takes precedence over "p_dl"; with neither present, no link is set.
			if (extras.getString("link") != null) {
				message.setLink(extras.getString("link"));
			}
			else if (extras.getString("p_dl") != null) {
				message.setLink(extras.getString("p_dl"));
			}

			try {
				PreferencesManager.getInstance();
			}
			catch (IllegalStateException exception) {
				PreferencesManager.initializeInstance(context);
				Timber.e(exception);
			}
			PreferencesManager.getInstance().saveMessage(message);
			PreferencesManager.getInstance().setMessagesBadgeNumber(PreferencesManager.getInstance().getMessagesBadgeNumber() + 1);
		}

		try {
			AnalyticsManager.getInstance();
		}
		catch (IllegalStateException exception) {
			AnalyticsManager.initializeInstance(context);
			Timber.e(exception);
		}

		// Uses the same precedence as the title above, but falls back to null rather than "".
		String pushTitle;
		if (extras == null) {
			pushTitle = null;
		} else if (extras.containsKey("gcm.notification.title") && extras.getString("gcm.notification.title") != null) {
			pushTitle = extras.getString("gcm.notification.title");
		} else if (extras.containsKey("title") && extras.getString("title") != null) {
			pushTitle = extras.getString("title");
		} else {
			pushTitle = null;
		}

		Map<String, String> data = new HashMap<>();
		data.put("c_appNotificationText", pushTitle);
	}
}
