package com.welsavel.sdk.stores;

import android.content.Context;

import com.welsavel.sdk.stores.request.StoreSearchRequest;

/**
 * Interface for controlling {@link StoreSearchRequest} instantiation.
 */
public interface StoresRequestController {
    /**
     * @param context the {@link Context} to use when constructing the request.
     * @param radius the search radius.
     * @param maxResults the maximum number of results to receive from the request.
     * @return the {@link StoreSearchRequest} for the given data.
     */
    StoreSearchRequest createBaseStoreSearchRequest(Context context, double radius, int maxResults);

    /**
     * @param context the {@link Context} to use when constructing the request.
     * @param radius the search radius.
     * @param maxResults the maximum number of results to receive from the request.
     * @param latitude latitude for location.
     * @param longitude longitude for location.
     * @return the {@link StoreSearchRequest} for the given data.
     */
    StoreSearchRequest createBaseStoreSearchRequest(Context context, double radius, int maxResults, Double latitude, Double longitude);
}
