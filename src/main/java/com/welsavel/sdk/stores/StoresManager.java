package com.welsavel.sdk.stores;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.SdkFeature;
import com.welsavel.sdk.network.model.SdkRequestCallback;
import com.welsavel.sdk.stores.request.StoreSearchResponse;

import java.util.concurrent.Future;

/**
 * The Stores Manager is the main interface to all of the Store-related methods and services. Use this to fetch a list of nearby {@link
 * com.welsavel.sdk.stores.request.Store}s.
 */
public class StoresManager extends SdkFeature<Boolean> {
    /**
     * Throws unless the Stores feature has been registered with the SDK, so every static access
     * fails fast instead of returning null.
     */
    protected static void ensureInstance() {
        if (WelsavelSdk.getSdkFeature(StoresManager.class) == null) {
            throw new IllegalStateException("Must start SDK Stores Feature with WelsavelSdk.with() first.");
        }
    }

    /**
     * Goes through ensureInstance first, so a caller gets either the registered feature or an
     * IllegalStateException, never null.
     */
    public static StoresManager getInstance() {
        ensureInstance();
        return WelsavelSdk.getSdkFeature(StoresManager.class);
    }

    /**
     * Package-private so it can be replaced before startup; onPreExecute only installs the default
     * when it is still null.
     */
    StoresRequestController requestController;

    @Override
    public String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    protected boolean onPreExecute() {
        // Keeps a controller assigned earlier and fills in the default only when none is set, so
        // the find methods never dereference null after startup.
        if (requestController == null) {
            requestController = new DefaultStoresRequestController();
        }
        return true;
    }

    @Override
    protected Boolean doInBackground() {
        return true;
    }

    @Override
    public String getIdentifier() {
        return BuildConfig.LIBRARY_NAME;
    }

    /**
     * Get back a list of store locations around a particular coordinate (Latitude and Longitude), or if not set, the coordinates set in the
     * configuration. Results are queued up for callback to the {@code callback} argument.
     * @param radius how far away from coordinates to search.
     * @param maxResults maximum number of results to return.
     * @param callback the callback methods to invoke when the store locations request completes.
     * @return the {@link Future} of the {@link StoreSearchResponse}.
     */
    public Future<StoreSearchResponse> findStores(double radius, int maxResults, final SdkRequestCallback<StoreSearchResponse> callback) {
        // The request resolves missing coordinates from the configuration and falls back to a
        // placeholder zip when none are configured.
        return requestController.createBaseStoreSearchRequest(getContext(), radius, maxResults).make(getContext(), callback);
    }

    /**
     * Get back a list of store locations around a particular coordinate (Latitude and Longitude), or if not set, the coordinates set in the
     * configuration, on the same thread that made the request.
     * @param radius how far away from coordinates to search.
     * @param maxResults maximum number of results to return.
     * @return the {@link StoreSearchResponse}.
     */
    public StoreSearchResponse getStoresOnCurrentThread(double radius, int maxResults) throws Exception {
        // Blocks the calling thread until the response arrives and passes any request failure up
        // as an exception.
        return requestController.createBaseStoreSearchRequest(getContext(), radius, maxResults).getResponse(getContext());
    }

    /**
     * Get back a list of store locations around a particular coordinate (Latitude and Longitude), or if not set, the coordinates set in the
     * configuration. Results are queued up for callback to the {@code callback} argument.
     * @param radius how far away from coordinates to search.
     * @param maxResults maximum number of results to return.
     * @param callback the callback methods to invoke when the store locations request completes.
     * @param latitude the coordinate from which to start the search
     * @param longitude the coordinate from which to start the search
     * @return the {@link Future} of the {@link StoreSearchResponse}.
     */
    public Future<StoreSearchResponse> findStores(double radius, int maxResults, Double latitude, Double longitude,
                                                  final SdkRequestCallback<StoreSearchResponse> callback) {
        // Null latitude or longitude means the configured coordinates are used instead, so both
        // must be given for the explicit location to apply.
        return requestController.createBaseStoreSearchRequest(getContext(), radius, maxResults, latitude, longitude).make(getContext(), callback);
    }

    /**
     * Get back a list of store locations around a particular coordinate (Latitude and Longitude), or if not set, the coordinates set in the
     * configuration, on the same thread that made the request.
     * @param radius how far away from coordinates to search.
     * @param maxResults maximum number of results to return.
     * @param latitude the coordinate from which to start the search
     * @param longitude the coordinate from which to start the search
     * @return the {@link StoreSearchResponse}.
     */
    public StoreSearchResponse getStoresOnCurrentThread(double radius, int maxResults, Double latitude, Double longitude) throws Exception {
        // Same resolution as the callback form, but blocks the calling thread and throws on
        // failure.
        return requestController.createBaseStoreSearchRequest(getContext(), radius, maxResults, latitude, longitude).getResponse(getContext());
    }
}
