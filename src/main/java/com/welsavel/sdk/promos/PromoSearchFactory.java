package com.welsavel.sdk.promos;

import android.content.Context;

import com.welsavel.sdk.network.model.SdkRequest;
import com.welsavel.sdk.promos.promo.search.PromoSearchResponse;

/**
 * Creates the requests that search promotions.
 */
public interface PromoSearchFactory {

    /**
     * Searches near the device's last known location.
     */
    SdkRequest<PromoSearchResponse> createSearchRequest(Context context, String searchTerm, double mileRadius, int limit);

    /**
     * Searches near the given location; a null coordinate falls back to the device's location.
     */
    SdkRequest<PromoSearchResponse> createSearchRequest(Context context, String searchTerm, double mileRadius, int limit,
                                                        Double latitude, Double longitude);
}
