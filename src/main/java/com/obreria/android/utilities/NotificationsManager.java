/*
 * Registers the device for push on the server and aligns its FCM topic subscriptions with local
 * state. Both overloads issue one asynchronous Instance ID request, and all further work runs in
 * its success listener. The listener keeps a stored FCM_DEVICE_TOKEN when one exists. It then
 * syncs topics for offers opt-in, sign-in status, location, the OS, the timezone and a persistent
 * random group. Finally it sends the token, OS details, timezone, app version, optional
 * coordinates and any stored notify flags to the server.
 */
package com.obreria.android.utilities;

import android.os.Build;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.UserSaveResponse;

import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class NotificationsManager {
	public static void updateDeviceInfo() {
		// Passing nulls means the request carries no lat or lng.
		updateDeviceInfo(null, null);
	}

	public static void updateDeviceInfo(final Double latitude, final Double longitude) {

		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult instanceIdResult) {

						String token = PreferencesManager.getInstance().getString("FCM_DEVICE_TOKEN", "");
						// A stored token wins; the token from Firebase is used and saved only when
						// none is stored yet.
						if (token.equals("") || token.isEmpty()) {
							token = instanceIdResult.getToken();
							PreferencesManager.getInstance().putString("FCM_DEVICE_TOKEN", token);
						}

						// Assessing if the user opted in for offers notifications
						if (PreferencesManager.getInstance().getBoolean("NOTIFY_OFFERS", true)) {
							// Drop the old offers topic
							FirebaseMessaging.getInstance().unsubscribeFromTopic("default_audience");
							// Subscribe to a version of offers notification preference enabled
							FirebaseMessaging.getInstance().subscribeToTopic("default_audience_v2");
						} else {
							// Unsubscribe from all offers notifications options
							FirebaseMessaging.getInstance().unsubscribeFromTopic("default_audience");
							FirebaseMessaging.getInstance().unsubscribeFromTopic("default_audience_v2");
						}

						// Adding the user to logged in or out topics based on login status
						if (AccountManager.getInstance().isSignedIn()) {
							// Each branch leaves the opposite topic before joining its own, so a
							// change in sign-in state moves the device between the two topics.
							FirebaseMessaging.getInstance().unsubscribeFromTopic("logged_out_audience");
							FirebaseMessaging.getInstance().subscribeToTopic("logged_in_audience");
						} else {
							FirebaseMessaging.getInstance().unsubscribeFromTopic("logged_in_audience");
							FirebaseMessaging.getInstance().subscribeToTopic("logged_out_audience");
						}

						// Adding the user to location on or off topics based on location status
						if (RadarManager.locationAvailable()) {
							FirebaseMessaging.getInstance().unsubscribeFromTopic("location_off");
							FirebaseMessaging.getInstance().subscribeToTopic("location_on");
						} else {
							FirebaseMessaging.getInstance().unsubscribeFromTopic("location_on");
							FirebaseMessaging.getInstance().subscribeToTopic("location_off");
						}

						// Adding the user to the Android topic
						FirebaseMessaging.getInstance().subscribeToTopic("os_android");

						// Make sure we have a PreferenceManager instance
						try {
							// Get current timezone
							String timezone = (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000) + "";

							// Unsubscribe from previous time zone topic
							if (PreferencesManager.getInstance().contains("LAST_TIMEZONE")) {
								String lastTimezone = PreferencesManager.getInstance().getString("LAST_TIMEZONE", "");
								// The offset is taken in milliseconds at the current instant and
								// turned into seconds. For example, UTC-5 gives -18000000 / 1000 =
								// -18000 and the topic "timezone-18000". The previous topic is
								// dropped only when the value changed.
								if (!timezone.equals(lastTimezone)) {
									FirebaseMessaging.getInstance().unsubscribeFromTopic("timezone" + lastTimezone);
								}
							}

							// Add the user to the time zone topic
							PreferencesManager.getInstance().putString("LAST_TIMEZONE", timezone);
							FirebaseMessaging.getInstance().subscribeToTopic("timezone" + timezone);

							// Add the user to a group
							String group;
							// The group is picked once. nextInt(10) yields 0 to 9; for example, 3
							// gives "group_3", which is stored and reused on every later call.
							if (PreferencesManager.getInstance().contains("LAST_PUSH_GROUP")) {
								group = PreferencesManager.getInstance().getString("LAST_PUSH_GROUP", "");
							} else {
								Random random = new Random();
								int number = random.nextInt(10);
								group = "group_" + number;
								PreferencesManager.getInstance().putString("LAST_PUSH_GROUP", group);
							}
							FirebaseMessaging.getInstance().subscribeToTopic(group);

							// Info
							Timber.d("%s, %s, %s, %s", token, "Android", Build.VERSION.RELEASE, Build.MANUFACTURER + " " + Build.MODEL);

							// Build param map
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("device_token", token);
							// "os" goes out as lowercase "android", while os_string keeps
							// "Android" followed by the release and the maker plus model.
							params.put("os", "Android".toLowerCase());
							params.put("os_string", String.format("%s, %s, %s", "Android", Build.VERSION.RELEASE, Build.MANUFACTURER + " " + Build.MODEL));
							params.put("timezone", timezone);
							params.put("app_version", "8.0.6");

							// Coordinates are sent only when both values are present.
							if (latitude != null && longitude != null) {
								params.put("lat", latitude.toString());
								params.put("lng", longitude.toString());
							}

							// Each notify flag is sent only when a value is stored, encoded as "1"
							// for true and "0" for false.
							if (PreferencesManager.getInstance().contains("NOTIFY_COMMENT")) {
								boolean notifyComment = PreferencesManager.getInstance().getBoolean("NOTIFY_COMMENT", true);
								params.put("notify_comment", notifyComment ? "1" : "0");
							}

							if (PreferencesManager.getInstance().contains("NOTIFY_FOLLOWER")) {
								boolean notifyComment = PreferencesManager.getInstance().getBoolean("NOTIFY_FOLLOWER", true);
								params.put("notify_follower", notifyComment ? "1" : "0");
							}

							if (PreferencesManager.getInstance().contains("NOTIFY_PROJECT")) {
								boolean notifyComment = PreferencesManager.getInstance().getBoolean("NOTIFY_PROJECT", true);
								params.put("notify_project", notifyComment ? "1" : "0");
							}

							// Setup service call to update the device info on the server.
							Callback<UserSaveResponse> callback = new Callback<UserSaveResponse>() {
								// The server response is ignored on success; failures are only
								// logged.
								@Override
								public void onResponse(Call<UserSaveResponse> call, Response<UserSaveResponse> response) {
									// Nothing to do here

								}

								@Override
								public void onFailure(Call<UserSaveResponse> call, Throwable t) {
									Timber.w(t);

								}
							};

							// Make service call
							ObreriaRestClient.getService().updateDeviceInfo(params).enqueue(callback);
						} catch (IllegalStateException exception) {
							// An IllegalStateException raised in this block is logged, and the
							// remaining topic and server steps are skipped.
							Timber.e(exception);
						}
					}
				});
	}
}
