/*
 * Opens the device's dialer or e-mail app through intents, from one lazily made instance. Both
 * paths share start, which does nothing without a context and only logs when no app can take the
 * intent.
 */
package com.obreria.android.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import timber.log.Timber;

/**
 * Hands phone calls and e-mails over to the apps of the device.
 */
public class IntentManager {

    private static IntentManager instance;

    /**
     * Customer Service's number as the app shows it.
     */
    public final String contactPhoneNumber = "1-800-555-0100";

    private IntentManager() { }

    public static synchronized IntentManager getInstance() {
        if (instance == null) {
            instance = new IntentManager();
        }
        return instance;
    }

    /**
     * Opens the dialer with the number filled in; the shopper places the call.
     */
    public void dialPhoneNumber(Context context, String phoneNumber) {
        // Everything except digits and "+" is dropped before the tel: URI is built, so "(12) 34-5"
        // becomes "12345".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.replaceAll("[^0-9+]", "")));
        start(context, intent);
    }

    public void composeEmail(Context context, String[] addresses, String subject) {
        // ACTION_SENDTO with a bare "mailto:" URI leaves only e-mail apps to choose from; the
        // recipients and the subject go in as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can take the intent, it is logged rather than thrown, so the screen
            // carries on.
            Timber.w(e, "No app for %s", intent.getAction());
        }
    }
}
