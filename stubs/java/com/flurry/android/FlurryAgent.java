// Stand-in for the Flurry analytics agent (not served): events are written to the log only.
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onEvent(String event) {
        Log.i("FlurryAgent", event);
    }

    public static void onEvent(String event, Map<String, String> parameters) {
        Log.i("FlurryAgent", event + " " + parameters);
    }
}
