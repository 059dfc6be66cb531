/*
 * Broadcast receiver that only logs each received intent at debug level through Timber and takes
 * no other action.
 */
package com.obreria.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

public final class EventsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Timber.d("Received cordial intent= %s", intent);
    }
}
