/*
 * A plain factory for store searches. Both methods construct a new StoreSearchRequest with the
 * given radius and result limit. The second also passes coordinates, which may be null because
 * they are boxed Double values.
 */
package com.welsavel.sdk.stores;

import android.content.Context;

import com.welsavel.sdk.stores.request.StoreSearchRequest;

/**
 * Store searches that ask for every supported retailer item and store field.
 */
class DefaultStoresRequestController implements StoresRequestController {

    @Override
    public StoreSearchRequest createBaseStoreSearchRequest(Context context, double radius, int maxResults) {
        return new StoreSearchRequest(context, radius, maxResults);
    }

    @Override
    public StoreSearchRequest createBaseStoreSearchRequest(Context context, double radius, int maxResults, Double latitude, Double longitude) {
        return new StoreSearchRequest(context, radius, maxResults, latitude, longitude);
    }
}
