/*
 * Base for metrics services that fixes the request and response types for SdkNetworkIntentService
 * and adds a network check before sending.
 */
package com.welsavel.sdk.metrics.service;

import android.content.Intent;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.network.request.SdkIonRequest;
import com.welsavel.sdk.network.response.SdkGsonDefaultResponse;
import com.welsavel.sdk.service.SdkNetworkIntentService;
import com.welsavel.sdk.utility.SdkUtils;

/**
 * Metric service base class.
 */
public abstract class MetricsService
        extends SdkNetworkIntentService<SdkGsonDefaultResponse, SdkIonRequest> {

    private static final String logTag = MetricsService.class.getSimpleName();

    public MetricsService() {
        super(logTag);
    }

    public MetricsService(String name) {
        super(name);
    }

    @Override
    protected boolean readyToSend(Intent intent) {
        // Without a connection it logs at debug level and returns false, so the request is
        // reported as not ready.
        if (!SdkUtils.isOnline(this)) {
            WelsavelSdk.getLogger().d(logTag, "No network connection available, giving up.");
            return false;
        }

        return true;
    }
}
