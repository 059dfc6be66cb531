/*
 * Sends every recommendation request and tracking event to a single engine, which is chosen the
 * first time any member is used. Einstein is chosen when the preferences flag is on, and
 * Constructor IO otherwise. The object implements IRecommendations itself, so callers never see
 * which engine answers. Each override passes its arguments and callback unchanged to that
 * delegate.
 */
package com.obreria.android.recommendations

import com.obreria.android.recommendations.model.Recommendation
import com.obreria.android.recommendations.model.RecommendationItem
import com.obreria.android.rest.models.OCAPI.Product
import com.obreria.android.rest.models.OCAPI.ProductItem
import com.obreria.android.utilities.PreferencesManager

object ObreriaRecommendations : IRecommendations {

    /**
     * The preference is read only once, on first access, and the result is kept for the life of
     * the process. Changing the flag later leaves the first engine in use, and dispose() reaches
     * that same instance. The default lazy mode is synchronized, so concurrent first calls still
     * create only one delegate.
     */
    private val recommendationsDelegate: IRecommendations by lazy {
        if (PreferencesManager.getInstance().areEinsteinRecommendationsEnabled()) {
            EinsteinRecommendations()
        } else {
            ConstructorIORecommendations()
        }
    }

    override fun getRecommendations(pod: String, onResult: (Recommendation) -> Unit) {
        recommendationsDelegate.getRecommendations(pod, onResult)
    }

    override fun getRecommendations(pod: String, product: Product, onResult: (Recommendation) -> Unit) {
        recommendationsDelegate.getRecommendations(pod, product, onResult)
    }

    override fun getRecommendations(pod: String, products: List<Product>, onResult: (Recommendation) -> Unit) {
        recommendationsDelegate.getRecommendations(pod, products, onResult)
    }

    override fun getItemRecommendations(pod: String, productItems: List<ProductItem>, onResult: (Recommendation) -> Unit) {
        recommendationsDelegate.getItemRecommendations(pod, productItems, onResult)
    }

    override fun onRecommendationClick(recommendationItem: RecommendationItem, product: Product) {
        recommendationsDelegate.onRecommendationClick(recommendationItem, product)
    }

    override fun onRecommendationView(recommendation: Recommendation, product: Product) {
        recommendationsDelegate.onRecommendationView(recommendation, product)
    }

    override fun onRecommendationView(recommendation: Recommendation, products: List<Product>) {
        recommendationsDelegate.onRecommendationView(recommendation, products)
    }

    override fun trackProductView(product: Product) {
        recommendationsDelegate.trackProductView(product)
    }

    override fun trackProductConversion(product: Product, totalPrice: String?, totalProducts: Int) {
        recommendationsDelegate.trackProductConversion(product, totalPrice, totalProducts)
    }

    /**
     * This reports the name of whichever engine the lazy holder picked. Reading it is enough to
     * trigger that choice.
     */
    override val engineName: String
        get() = recommendationsDelegate.engineName

    override fun dispose() {
        recommendationsDelegate.dispose()
    }
}
