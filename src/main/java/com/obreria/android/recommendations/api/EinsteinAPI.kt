/*
 * Declares the Retrofit calls to the Einstein service. One call fetches zone recommendations as a
 * Single holding the parsed response. Four activity posts (click, view, product view and add to
 * cart) return Completable, because only success or failure matters for them. Each path is
 * relative to the client's base URL and has SITE_ID fixed into it.
 */
package com.obreria.android.recommendations.api

import com.obreria.android.recommendations.entities.ERecommendationsRequest
import com.obreria.android.recommendations.entities.ERecommendationsResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

private const val SITE_ID = "YOUR_SITE_ID"

internal interface EinsteinAPI {
    /**
     * Retrofit puts the zoneName argument in place of {zoneName}. Like every call here, the body
     * is an ERecommendationsRequest.
     */
    @POST("personalization/$SITE_ID/zones/{zoneName}/recs")
    fun getZoneRecommendations(@Path("zoneName") zoneName: String,
                                @Body einsteinData : ERecommendationsRequest) :
             Single<ERecommendationsResponse>

    @POST("activities/$SITE_ID/clickReco")
    fun clickReco(@Body einsteinData: ERecommendationsRequest): Completable

    @POST("activities/$SITE_ID/viewReco")
    fun viewReco(@Body einsteinData: ERecommendationsRequest): Completable

    @POST("activities/$SITE_ID/viewProduct")
    fun viewProduct(@Body einsteinData: ERecommendationsRequest): Completable

    @POST("activities/$SITE_ID/addToCart")
    fun addToCart(@Body einsteinData: ERecommendationsRequest): Completable
}
