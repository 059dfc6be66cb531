/*
 * Exposes the SDK's catalog feature as a feature object registered with WelsavelSdk and turns each
 * catalog query into a network request. Its lifecycle hooks do no work. Callers get the registered
 * instance through getInstance, which fails if the feature was never started, then call a search,
 * product or category method. Each of those builds a request object with the feature's context. It
 * then calls make with that same context and the caller's callback, and returns the Future from
 * make so the caller can wait on the call or cancel it.
 */
package com.welsavel.sdk.catalog;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.SdkFeature;
import com.welsavel.sdk.catalog.request.category.CategoriesRequest;
import com.welsavel.sdk.catalog.request.category.CategoriesResponse;
import com.welsavel.sdk.catalog.request.product.Product;
import com.welsavel.sdk.catalog.request.product.ProductRequest;
import com.welsavel.sdk.catalog.request.product.search.ProductSearchRequest;
import com.welsavel.sdk.catalog.request.product.search.ProductSearchResponse;
import com.welsavel.sdk.network.model.SdkRequestCallback;

import java.util.concurrent.Future;

public class CatalogManager extends SdkFeature<Void> {
    protected static void ensureInstance() {
        if (WelsavelSdk.getSdkFeature(CatalogManager.class) == null) {
            // Thrown when the catalog feature was not started through WelsavelSdk.with(), so
            // callers fail fast instead of getting null.
            throw new IllegalStateException("Must start SDK Catalog Feature with WelsavelSdk.with() first.");
        }
    }

    /**
     * Runs the registration check before the lookup, so this never returns null.
     */
    public static CatalogManager getInstance() {
        ensureInstance();
        return WelsavelSdk.getSdkFeature(CatalogManager.class);
    }

    @Override
    protected boolean onPreExecute() {
        // Always returns true; the feature has no setup of its own.
        return true;
    }

    @Override
    protected Void doInBackground() {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
    }

    @Override
    protected void onCancelled(Void result) {
    }

    @Override
    public String getIdentifier() {
        // Same value as LIBRARY_NAME in BuildConfig.
        return "com.welsavel.sdk:sdk-android-catalog";
    }

    @Override
    public String getVersion() {
        // Same value as VERSION_NAME in BuildConfig.
        return "1.1.1";
    }

    /**
     * Passes only the query, radius and result cap, so the request's shortest constructor decides
     * paging and location.
     */
    public Future<ProductSearchResponse> findProducts(String query, double radius, int maxResults, SdkRequestCallback<ProductSearchResponse> callback) {
        return new ProductSearchRequest(getContext(), query, radius, maxResults).make(getContext(), callback);
    }

    public Future<ProductSearchResponse> findProducts(String query, double radius, int maxResults, int resultsPerPage, int page, double latitude, double longitude, SdkRequestCallback<ProductSearchResponse> callback) {
        // Latitude and longitude are boxed to Double to match the request constructor that takes
        // explicit coordinates.
        return new ProductSearchRequest(getContext(), query, radius, maxResults, resultsPerPage, page, Double.valueOf(latitude), Double.valueOf(longitude)).make(getContext(), callback);
    }

    public Future<ProductSearchResponse> findProducts(String query, double radius, int maxResults, int resultsPerPage, int page, SdkRequestCallback<ProductSearchResponse> callback) {
        return new ProductSearchRequest(getContext(), query, radius, maxResults, resultsPerPage, page).make(getContext(), callback);
    }

    public Future<Product> retrieveProductInstance(long productId, double radius, SdkRequestCallback<Product> callback) {
        return new ProductRequest(getContext(), productId, radius).make(getContext(), callback);
    }

    /**
     * Same as the overload above but also passes instanceId to the request.
     */
    public Future<Product> retrieveProductInstance(long productId, double radius, long instanceId, SdkRequestCallback<Product> callback) {
        return new ProductRequest(getContext(), productId, radius, instanceId).make(getContext(), callback);
    }

    public Future<CategoriesResponse> fetchCategories(SdkRequestCallback<CategoriesResponse> callback) {
        CategoriesRequest request = new CategoriesRequest(getContext());
        return request.make(getContext(), callback);
    }
}
