/*
 * Lets the SDK fill an opt-in view with the server's HTML message and learn-more link, then route
 * all of its button clicks to one listener.
 */
package com.welsavel.sdk.beacons.ui;

import android.view.View;

/**
 * A view that asks the user to opt in to beacon alerts: the message, a learn-more link and the
 * yes/no buttons, whose clicks go to one listener.
 */
public interface SdkUiOptIn {

    void setOptInMessaging(String htmlMessaging);

    void setOptInLearnMoreUrl(String urlString);

    void setOptInViewsOnClickListener(View.OnClickListener clickListener);
}
