package com.obreria.android.recommendations

import com.obreria.android.extensions.applySchedulers
import com.obreria.android.recommendations.mappers.toProduct
import com.obreria.android.recommendations.mappers.toRecommendations
import com.obreria.android.recommendations.model.Recommendation
import com.obreria.android.recommendations.model.RecommendationItem
import com.obreria.android.rest.models.OCAPI.Product
import com.obreria.android.rest.models.OCAPI.ProductItem
import io.constructor.core.ConstructorIo
import io.constructor.data.builder.RecommendationsRequest
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import timber.log.Timber

class ConstructorIORecommendations : IRecommendations {

    private var disposables = CompositeDisposable()

    override fun getRecommendations(pod: String, onResult: (Recommendation) -> Unit) {
        getRecommendations(pod, emptyList(), onResult)
    }

    override fun getRecommendations(pod: String, product: Product, onResult: (Recommendation) -> Unit) {
        getRecommendations(pod, listOf(product), onResult)
    }

    override fun getRecommendations(
        pod: String,
        products: List<Product>,
        onResult: (Recommendation) -> Unit
    ) {
        disposables += ConstructorIo.getRecommendationResults(RecommendationsRequest.Builder(pod)
            .setItemIds(products.map { it.id })
            .build())
            .map {
                // An empty or failed result becomes an exception so that it reaches the error
                // handler below instead of being mapped.
                if (it.isEmpty() || it.isError()) {
                    // The SDK's own error is preferred, and the generic exception is used only
                    // when it gives none.
                    throw it.error() ?: IllegalStateException("Got empty ConstructorIO recommendations")
                }
                it.get()
            }
            .map { it.toRecommendations() }
            .applySchedulers()
            .subscribe(onResult) {
                onResult(Recommendation())
                Timber.e(it)
            }
    }

    override fun getItemRecommendations(
        pod: String,
        productItems: List<ProductItem>,
        onResult: (Recommendation) -> Unit
    ) {
        getRecommendations(pod, productItems.map { it.toProduct() }, onResult)
    }

    override fun onRecommendationClick(recommendationItem: RecommendationItem, product: Product) {
        ConstructorIo.trackRecommendationResultClick(
            recommendationItem.recommender!!,
            recommendationItem.displayMessage!!,
            product.id,
            uuid = recommendationItem.uuid
        )
    }

    override fun onRecommendationView(recommendation: Recommendation, product: Product) {
        onRecommendationView(recommendation, listOf(product))
    }

    override fun onRecommendationView(recommendation: Recommendation, products: List<Product>) {
        ConstructorIo.trackRecommendationResultsView(
            recommendation.recommender!!,
            products.size,
            uuid = recommendation.uuid
        )
    }

    override fun trackProductView(product: Product) {
        ConstructorIo.trackItemDetailLoaded(product.name, product.id)
    }

    override fun trackProductConversion(product: Product, totalPrice: String?, totalProducts: Int) {
        ConstructorIo.trackConversion(
            product.name,
            productId = product.id,
            revenue = totalPrice?.toDoubleOrNull(),
            type = CONVERSION_TYPE
        )
    }

    override fun dispose() {
        // The set is swapped before disposing, so later getRecommendations calls still subscribe
        // into a live CompositeDisposable.
        val prevDisposables = disposables
        disposables = CompositeDisposable()
        prevDisposables.dispose()
    }

    override val engineName = "constructorio"

}

private const val CONVERSION_TYPE = "add_to_cart"
