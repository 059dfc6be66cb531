/*
 * Builds promotion searches as product "search" requests. Both factory methods construct one
 * PromoSearchRequest. Its constructor fills the request packet with the query, a location and
 * paging limits. It also registers the promotion response's own type adapter on the Gson used to
 * parse the reply.
 */
package com.welsavel.sdk.promos;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.welsavel.sdk.catalog.request.product.BaseProductRequest;
import com.welsavel.sdk.network.model.SdkRequest;
import com.welsavel.sdk.network.request.RiFields;
import com.welsavel.sdk.network.request.StoreFields;
import com.welsavel.sdk.promos.promo.search.PromoSearchResponse;

/**
 * Searches promotions with the server's product "search" command, whose "products" hold the
 * promotions.
 */
class DefaultPromoSearchFactory implements PromoSearchFactory {

    @Override
    public SdkRequest<PromoSearchResponse> createSearchRequest(Context context, String searchTerm, double mileRadius, int limit) {
        // With null coordinates, the request falls back to the configured location.
        return new PromoSearchRequest(context, searchTerm, mileRadius, limit, null, null);
    }

    @Override
    public SdkRequest<PromoSearchResponse> createSearchRequest(Context context, String searchTerm, double mileRadius, int limit,
                                                               Double latitude, Double longitude) {
        return new PromoSearchRequest(context, searchTerm, mileRadius, limit, latitude, longitude);
    }

    static class PromoSearchRequest extends BaseProductRequest<PromoSearchResponse> {

        PromoSearchRequest(Context context, String searchTerm, double mileRadius, int limit, Double latitude, Double longitude) {
            super(context, PromoSearchResponse.class, RiFields.SUPPORTED_FIELDS, StoreFields.SUPPORTED_FIELDS);
            // When either coordinate is missing, both are replaced from the config manager, which
            // may still give nulls. A single coordinate passed alone is therefore dropped.
            if (getConfigManager() != null && (latitude == null || longitude == null)) {
                latitude = getConfigManager().getLatitude();
                longitude = getConfigManager().getLongitude();
            }
            addElement("query", searchTerm);
            addElement("features", 0);
            addElement("image_sizes", 0);
            // Searching by position needs both coordinates; otherwise a fixed zipcode is sent
            // instead.
            if (latitude != null && longitude != null) {
                addElement("latitude", latitude);
                addElement("longitude", longitude);
            } else {
                addElement("zipcode", "99999");
            }
            // The radius goes through the base request's helper, not in as a raw field.
            setMaximumDistance(mileRadius);
            addElement("max_instances", 100);
            // max_results and items_per_page both take limit, and offset is 0, so one call returns
            // the first page of at most limit results. For example, a limit of 20 asks for results
            // 1 through 20.
            addElement("max_results", limit);
            addElement("items_per_page", limit);
            addElement("offset", 0);
        }

        @Override
        protected void onConfigureGson(GsonBuilder gsonBuilder) {
            // The base configuration is kept; this only adds the promotion response's adapter on
            // top of it.
            super.onConfigureGson(gsonBuilder);
            gsonBuilder.registerTypeAdapter(PromoSearchResponse.class, PromoSearchResponse.getTypeAdapter());
        }

        @Override
        public String getRequestType() {
            // The server command is the generic product search, and the promotions come back as
            // its products.
            return "search";
        }
    }
}
