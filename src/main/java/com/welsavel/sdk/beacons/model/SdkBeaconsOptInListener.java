package com.welsavel.sdk.beacons.model;

import android.app.Activity;

/**
 * Lets the app ask the user to opt in to beacon alerts with its own UI instead of the SDK's
 * opt-in screen. The app reports the choice with SdkBeacons.updateOptinPreference.
 */
public interface SdkBeaconsOptInListener {

    /**
     * @param currentActivity the activity in front, or null
     * @param title           the opt-in title the server sent
     * @param message         the opt-in message (HTML) the server sent
     * @param learnMoreUrl    the page that explains the alerts
     */
    void onOptInRequested(Activity currentActivity, String title, String message, String learnMoreUrl);
}
