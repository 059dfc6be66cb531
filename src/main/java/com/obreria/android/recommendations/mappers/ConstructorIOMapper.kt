/*
 * Converts a Constructor.io recommendations response into the app's Recommendation model. The
 * top-level result id and the pod's resultId and response become the container's uuid,
 * displayMessage and recommender. toRecommendationItem receives the whole response as parent, so
 * every item repeats those same three values.
 */
package com.obreria.android.recommendations.mappers

import com.obreria.android.recommendations.model.Recommendation
import com.obreria.android.recommendations.model.RecommendationItem
import io.constructor.data.model.common.Result
import io.constructor.data.model.recommendations.RecommendationsResponse

fun RecommendationsResponse.toRecommendations(): Recommendation {
    val uuid = this.resultId

    // If response or results is null, products stays null rather than an empty list.
    val products = this.response?.results?.map { product ->
        return@map product.toRecommendationItem(this)
    }
    val displayMessage = this.response?.pod?.resultId
    val recommenderName = this.response?.pod?.response
    return Recommendation(uuid, products, displayMessage, recommenderName)
}

fun Result.toRecommendationItem(parent: RecommendationsResponse): RecommendationItem {
    val productId = this.data.id
    val productName = this.value
    val displayMessage = parent.response?.pod?.resultId
    val recommenderName = parent.response?.pod?.response
    val uuid = parent.resultId
    return RecommendationItem(uuid, productId, productName, displayMessage, recommenderName)
}
