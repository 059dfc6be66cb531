/*
 * Defines the contract for a recommendation engine. It covers loading recommendations for a pod,
 * reporting clicks and views of recommendations, tracking product views and conversions, and
 * releasing pending work through dispose(). Results come back through onResult callbacks rather
 * than return values.
 */
package com.obreria.android.recommendations

import com.obreria.android.recommendations.model.Recommendation
import com.obreria.android.recommendations.model.RecommendationItem
import com.obreria.android.rest.models.OCAPI.Product
import com.obreria.android.rest.models.OCAPI.ProductItem

interface IRecommendations {

    /**
     * Identifies which engine is in use.
     */
    val engineName: String

    /* Load recommendations */

    fun getRecommendations(pod: String, onResult: (Recommendation) -> Unit)

    fun getRecommendations(pod: String, product: Product, onResult: (Recommendation) -> Unit)

    fun getRecommendations(pod: String, products: List<Product>, onResult: (Recommendation) -> Unit)

    /**
     * Takes ProductItems instead of Products for the same pod lookup.
     */
    fun getItemRecommendations(pod: String, productItems: List<ProductItem>, onResult: (Recommendation) -> Unit)

    /* Recommendation actions */

    fun onRecommendationClick(recommendationItem: RecommendationItem, product: Product)

    fun onRecommendationView(recommendation: Recommendation, product: Product)

    fun onRecommendationView(recommendation: Recommendation, products: List<Product>)

    /* Product tracking actions */

    fun trackProductView(product: Product)

    /**
     * totalPrice may be null, and totalProducts is the count reported with the conversion.
     */
    fun trackProductConversion(product: Product, totalPrice: String?, totalProducts: Int)

    /* Disposables */

    fun dispose()

}
