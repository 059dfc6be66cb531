/*
 * Reports the device's location to an injected consumer as a series of events. fetchLocation first
 * checks for a location service, a permission and an enabled provider. It then sends the last
 * known fix, if there is one, and asks the platform for one fresh update on the main looper. Every
 * path through fetchLocation ends by releasing or replacing locationLatch; awaitLocation blocks on
 * that latch for up to 30 seconds and reports a timeout if it is never released. The consumer must
 * be injected first, because it supplies the context and receives every event.
 */
package com.welsavel.sdk.config;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.utility.SdkUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Location from the platform's LocationManager: reports the last known location at once, then one
 * fresh fix. awaitLocation waits for that fix, or until the request times out.
 */
class LocationProviderImpl implements ConfigLocationProvider {
    private static final String TAG = LocationProviderImpl.class.getSimpleName();
    /**
     * Thirty seconds in milliseconds, 30000: the longest time awaitLocation blocks.
     */
    private static final long LOCATION_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30);

    private ConfigLocationConsumer consumer;
    /**
     * Volatile because fetchLocation replaces the latch while the listener and awaitLocation may
     * read it from other threads. It has a count of one, so the first countDown releases every
     * waiter.
     */
    private volatile CountDownLatch locationLatch = new CountDownLatch(1);

    @Override
    public void injectLocationConsumer(ConfigLocationConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public boolean connectedToProvider() {
        LocationManager manager = getLocationManager();
        // True only when a location service exists and at least one enabled provider matches the
        // default criteria; permissions are not checked here.
        return manager != null && getBestProvider(manager) != null;
    }

    @Override
    public void fetchLocation() {
        LocationManager manager = getLocationManager();
        // A null consumer or context leaves nothing to check permissions against, so it counts as
        // unavailable, like a missing service.
        Context context = consumer != null ? consumer.getContext() : null;
        // Either the fine or the coarse permission is enough; the provider is unavailable only
        // when both are missing.
        if (manager == null || context == null
                || (!SdkUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !SdkUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION))) {
            dispatch(new LocationProviderEvent.Builder(LocationProviderEvent.Type.PROVIDER_UNAVAILABLE).create());
            // Releasing the latch on failure lets a waiting awaitLocation return at once instead
            // of waiting out the full timeout.
            locationLatch.countDown();
            return;
        }
        // Null here means no enabled provider matches, so the request cannot be made.
        String provider = getBestProvider(manager);
        if (provider == null) {
            dispatch(new LocationProviderEvent.Builder(LocationProviderEvent.Type.PROVIDER_UNAVAILABLE).create());
            locationLatch.countDown();
            return;
        }
        try {
            // A cached fix is sent first so the consumer has something at once; having no cached
            // fix is not an error.
            Location lastKnown = manager.getLastKnownLocation(provider);
            if (lastKnown != null) {
                dispatch(new LocationProviderEvent.Builder(LocationProviderEvent.Type.LAST_KNOWN_LOCATION).location(lastKnown).create());
            }
            // A fresh latch is made before the request, so the coming update counts down this
            // latch and not one an earlier call already released.
            locationLatch = new CountDownLatch(1);
            dispatch(new LocationProviderEvent.Builder(LocationProviderEvent.Type.REQUESTING_LOCATION).create());
            // Delivering on the main looper lets this call work from a thread without a looper.
            // Only onLocationChanged acts: it forwards the fix and releases the waiters.
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    dispatch(new LocationProviderEvent.Builder(LocationProviderEvent.Type.LOCATION_CHANGED).location(location).create());
                    locationLatch.countDown();
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // getLastKnownLocation and requestSingleUpdate throw SecurityException when the
            // permission is withdrawn after the check. The failure is logged, reported with its
            // message, and the latch is released.
            WelsavelSdk.getLogger().w(TAG, "Location permission was revoked: " + e.getMessage());
            dispatch(new LocationProviderEvent.Builder(LocationProviderEvent.Type.PROVIDER_UNAVAILABLE)
                    .errorMessage(e.getMessage()).create());
            locationLatch.countDown();
        }
    }

    @Override
    public void awaitLocation() throws Exception {
        // await returns false only when 30 seconds pass with the latch still held. The timeout is
        // then reported as an event, not thrown.
        if (!locationLatch.await(LOCATION_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
            dispatch(new LocationProviderEvent.Builder(LocationProviderEvent.Type.LOCATION_REQUEST_TIMEOUT).create());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void dispatch(LocationProviderEvent event) {
        if (consumer != null) {
            consumer.onProviderEvent(event);
        }
    }

    private LocationManager getLocationManager() {
        Context context = consumer != null ? consumer.getContext() : null;
        return context != null ? (LocationManager) context.getSystemService(Context.LOCATION_SERVICE) : null;
    }

    private static String getBestProvider(LocationManager manager) {
        // Passing true limits the choice to providers that are currently enabled; the default
        // Criteria sets no further requirement.
        return manager.getBestProvider(new Criteria(), true);
    }
}
