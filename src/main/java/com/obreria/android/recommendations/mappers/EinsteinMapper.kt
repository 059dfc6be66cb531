/*
 * Maps Einstein recommendation responses into the shared Recommendation and RecommendationItem
 * models, and builds Einstein product requests from OCAPI products.
 * ERecommendationsResponse.toRecommendations hands itself to each rec's toRecommendationItem, so
 * items can fall back on response-level values. toRecommendation wraps one item back into a
 * single-product Recommendation.
 */
package com.obreria.android.recommendations.mappers

import com.obreria.android.recommendations.entities.EProductRequest
import com.obreria.android.recommendations.entities.ERecResponse
import com.obreria.android.recommendations.entities.ERecommendationsResponse
import com.obreria.android.recommendations.model.Recommendation
import com.obreria.android.recommendations.model.RecommendationItem
import com.obreria.android.rest.models.OCAPI.Product
import com.obreria.android.rest.models.OCAPI.ProductItem

/**
 * price and quantity default to null, so a call without them yields a request carrying only sku
 * and manufacturer_sku.
 */
fun Product.toEProductRequest(price: String? = null, quantity: Int? = null): EProductRequest {
    return EProductRequest(
        sku = this.id,
        price = price,
        quantity = quantity,
        manufacturer_sku = this.manufacturerSku
    )
}

fun ProductItem.toProduct(): Product {
    // Only the id is copied; every other field keeps the Product() default.
    val product = Product()
    product.id = this.productId
    return product
}

internal fun ERecommendationsResponse.toRecommendations(): Recommendation {
    val uuid = this.recoUUID

    val products = this.recs?.map { product ->
        return@map product.toRecommendationItem(this)
    }
    val displayMessage = this.displayMessage
    val recommenderName = this.recommenderName
    return Recommendation(uuid, products, displayMessage, recommenderName)
}

internal fun ERecResponse.toRecommendationItem(parent: ERecommendationsResponse): RecommendationItem {
    val productId = this.id
    val productName = this.productName
    val displayMessage = parent.displayMessage
    // Item values win over the parent's, so a rec with a null recommenderName and a parent value
    // of "x" gets "x". The uuid falls back the same way.
    val recommenderName = this.recommenderName ?:  parent.recommenderName
    val uuid =  this.recoUUID ?:parent.recoUUID
    return RecommendationItem(uuid, productId, productName, displayMessage, recommenderName)
}

fun RecommendationItem.toRecommendation(): Recommendation {
    return Recommendation(
        uuid = this.uuid,
        products = listOf(this),
        displayMessage = this.productName,
        recommender = this.recommender
    )
}
