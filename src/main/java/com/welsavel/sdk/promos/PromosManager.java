package com.welsavel.sdk.promos;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.SdkFeature;
import com.welsavel.sdk.network.model.SdkRequestCallback;
import com.welsavel.sdk.promos.promo.search.PromoSearchResponse;

import java.util.concurrent.Future;

/**
 * PromosManager is responsible for managing the SDK Promos feature. It provides access to all
 * the features that are a part of the Promos feature.
 */
public class PromosManager extends SdkFeature<Boolean> {
    /**
     * Created lazily in onPreExecute when still null, so a factory assigned before the feature
     * starts is kept instead of replaced by the default.
     */
    PromoSearchFactory searchFactory;

    /**
     * Ensure that the Promos feature has been started with the Welsavel SDK.
     *
     * @throws IllegalStateException Thrown when the Promos feature has not been started.
     */
    protected static void ensureInstance() {
        // A null lookup means the feature was never started, so the check turns that into a clear
        // error rather than a later null dereference.
        if (WelsavelSdk.<PromosManager>getSdkFeature(PromosManager.class) == null) {
            throw new IllegalStateException("Must start SDK Promos Feature with WelsavelSdk.with() first.");
        }
    }

    /**
     * Gets a valid instance of the PromosManager.
     *
     * @return A PromosManager instance.
     * @throws IllegalStateException Thrown when the Promos feature has not been started.
     */
    public static PromosManager getInstance() {
        ensureInstance();
        return WelsavelSdk.<PromosManager>getSdkFeature(PromosManager.class);
    }

    @Override
    protected boolean onPreExecute() {
        // Runs before any findPromos call can use the factory; both overloads dereference it
        // without a null check.
        if (searchFactory == null) {
            searchFactory = new DefaultPromoSearchFactory();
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

    @Override
    public String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    ////////////////////////////////////////////////
    ///////////// Setup all the calls //////////////
    ////////////////////////////////////////////////

    public Future<PromoSearchResponse> findPromos(String searchTerm, double mileRadius, int limit,
                                                  SdkRequestCallback<PromoSearchResponse> callback) {
        // Builds a search around the caller's position as the factory defines it; use the overload
        // with coordinates to search around a given point instead.
        return searchFactory.createSearchRequest(getContext(), searchTerm, mileRadius, limit)
                .make(getContext(), callback);
    }

    public Future<PromoSearchResponse> findPromos(String searchTerm, double mileRadius, int limit,
                                                  Double latitude, Double longitude,
                                                  SdkRequestCallback<PromoSearchResponse> callback) {
        // Latitude and longitude are boxed, so null can be passed for either and is handed on to
        // the factory unchanged.
        return searchFactory.createSearchRequest(getContext(), searchTerm, mileRadius, limit, latitude, longitude)
                .make(getContext(), callback);
    }
}
