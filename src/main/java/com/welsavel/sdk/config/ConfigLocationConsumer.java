/*
 * Gives a location provider the context and front activity it needs, and takes back each event the
 * provider reports.
 */
package com.welsavel.sdk.config;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Receives what a {@link ConfigLocationProvider} finds out about the device's location.
 */
public interface ConfigLocationConsumer {

    Context getContext();

    /**
     * @return the activity in front, or null
     */
    Activity getCurrentActivity();

    void onProviderEvent(@NonNull LocationProviderEvent event);
}
