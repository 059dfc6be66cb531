/*
 * Tells the SDK GCM receiver which service handles pushes by returning AppGcmIntentService's
 * canonical class name.
 */
package com.welsavel.obreria.gcm;

import android.content.Context;

import com.welsavel.sdk.gcm.GcmBroadcastReceiver;

public class AppGcmBroadcastReceiver extends GcmBroadcastReceiver {

    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        return AppGcmIntentService.class.getCanonicalName();
    }

}
