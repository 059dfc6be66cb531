/*
 * Declares Retrofit POST calls to a recommendation service: the activities calls report a click,
 * cart addition, product view or recommendation view, and the personalization calls fetch
 * recommendations by recommender name or by zone. Every call sends a RecommendationsRequest body.
 */
package com.obreria.android.rest;

import com.obreria.android.rest.models.Einstein.RecommendationsRequest;
import com.obreria.android.rest.models.Einstein.RecommendationsResponse;
import com.obreria.android.rest.models.Einstein.ZoneResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface EinsteinAPI {
    /**
     * Base address for the relative paths below; the trailing slash keeps v3 in the resolved URL.
     */
    String ENDPOINT = "https://api.cquotient.com/v3/";
    /**
     * Compile-time constant joined into every path, since annotation values must be constants.
     */
    String SITE_ID = "YOUR_SITE_ID";

    @POST("activities/" + SITE_ID + "/clickReco")
    Call<RecommendationsResponse> clickReco(@Body RecommendationsRequest request);

    @POST("activities/" + SITE_ID + "/addToCart")
    Call<RecommendationsResponse> addToCart(@Body RecommendationsRequest request);

    @POST("activities/" + SITE_ID + "/viewProduct")
    Call<RecommendationsResponse> viewProduct(@Body RecommendationsRequest request);

    @POST("activities/" + SITE_ID + "/viewReco")
    Call<RecommendationsResponse> viewReco(@Body RecommendationsRequest request);

    @POST("personalization/recs/" + SITE_ID + "/{recommenderName}")
    Call<RecommendationsRequest> getRecommendations(@Path("recommenderName") String recommenderName, @Body RecommendationsRequest request);

    @POST("personalization/" + SITE_ID + "/zones/{zoneName}/recs")
    Call<ZoneResponse> getZoneRecommendations(@Path("zoneName") String zoneName, @Body RecommendationsRequest request);
}
