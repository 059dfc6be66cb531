package com.welsavel.sdk.config;

import android.content.Intent;

/**
 * A provider of GPS location for the SDK.
 */
public interface ConfigLocationProvider {

    /**
     * Injects a reference to a consumer of location events and errors that can
     * provide {@link Activity} and {@link Context} references to the provider.
     *
     * @param consumer the event consumer.
     */
    void injectLocationConsumer(ConfigLocationConsumer consumer);

    /**
     * Checks to see if the provider is connected.
     *
     * @return {@code true} if connected, otherwise {@code false}.
     */
    boolean connectedToProvider();

    /**
     * Starts requesting GPS location. The {@link ConfigLocationConsumer} should be updated with
     * new {@link LocationProviderEvent}s as they become available, or as they change.
     */
    void fetchLocation();

    /**
     * Blocks the calling thread until a location has been found, or a request times out.
     *
     * @throws Exception on thread interruption.
     */
    void awaitLocation() throws Exception;

    /**
     * Called when an activity result is coming from the activity that was used to request location.
     *
     * @param requestCode see {@link Activity#onActivityResult(int, int, Intent)}.
     * @param resultCode  see {@link Activity#onActivityResult(int, int, Intent)}.
     * @param data        see {@link Activity#onActivityResult(int, int, Intent)}.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
