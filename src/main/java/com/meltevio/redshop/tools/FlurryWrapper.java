/*
 * Forwards analytics events to FlurryAgent, merging the application-wide extra tracking parameters
 * into each event and logging parameters as JSON.
 */
package com.meltevio.redshop.tools;

import android.util.Log;

import com.meltevio.clients.obreria.UsefulApplication;
import com.flurry.android.FlurryAgent;

import java.util.Map;

import org.json.JSONObject;

public class FlurryWrapper {

	public static void onEvent(String event) {
		// With no extra parameters, the bare event is sent.
		if (UsefulApplication.ExtraTrackingParams.size() > 0) {
			Log.w("Blah", new JSONObject(UsefulApplication.ExtraTrackingParams).toString());
			FlurryAgent.onEvent(event, UsefulApplication.ExtraTrackingParams);
		}
		else
			FlurryAgent.onEvent(event);
	}

	public static void onEvent(String event, Map<String, String> params) {
		Log.w("Blah", new JSONObject(params).toString());
		Log.w("Obreria - FW Complex", UsefulApplication.ExtraTrackingParams.get("Tracking Code") == null ? "null" : UsefulApplication.ExtraTrackingParams.get("Tracking Code"));
		// putAll changes the caller's map, and extra parameters overwrite keys of the same name.
		params.putAll(UsefulApplication.ExtraTrackingParams);
		FlurryAgent.onEvent(event, params);
	}
}
