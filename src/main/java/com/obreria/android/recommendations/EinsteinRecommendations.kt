/*
 * Loads product recommendations and sends click, view and cart-tracking events to a remote
 * recommendations REST service, using RxJava and delivering loaded results through callbacks. Each
 * overload funnels into one list-based method per action, and every request body comes from
 * getBaseRecommendationsRequest. That method attaches a persisted cookie id, the current
 * customer's hashed login and the products. Every subscription is added to a single
 * CompositeDisposable until dispose() replaces it.
 */
package com.obreria.android.recommendations

import com.obreria.android.extensions.applySchedulers
import com.obreria.android.recommendations.api.EinsteinRestClient
import com.obreria.android.recommendations.entities.ERecommendationsRequest
import com.obreria.android.recommendations.mappers.toEProductRequest
import com.obreria.android.recommendations.mappers.toProduct
import com.obreria.android.recommendations.mappers.toRecommendation
import com.obreria.android.recommendations.mappers.toRecommendations
import com.obreria.android.recommendations.model.Recommendation
import com.obreria.android.recommendations.model.RecommendationItem
import com.obreria.android.rest.models.OCAPI.Product
import com.obreria.android.rest.models.OCAPI.ProductItem
import com.obreria.android.utilities.AccountManager
import com.obreria.android.utilities.PreferencesManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.util.UUID
import timber.log.Timber

/** Realm id in Einstein. */
private const val EINSTEIN_REALM = "aamm"

/** SharedPreferences id for Einstein cookie. */
private const val EINSTEIN_COOKIE_ID = "EINSTEIN_COOKIE_ID"

class EinsteinRecommendations : IRecommendations {

    override val engineName: String
        get() = "einstein"

    /**
     * A var because dispose() swaps in a new container, so calls made after dispose() are still
     * tracked.
     */
    private var disposables = CompositeDisposable()

    /* Load recommendations */

    override fun getRecommendations(pod: String, onResult: (Recommendation) -> Unit) {
        // With an empty list the request gets a null single product and an empty products list.
        getRecommendations(pod, emptyList(), onResult)
    }

    override fun getRecommendations(pod: String, product: Product, onResult: (Recommendation) -> Unit) {
        getRecommendations(pod, listOf(product), onResult)
    }

    override fun getRecommendations(pod: String, products: List<Product>, onResult: (Recommendation) -> Unit) {
        // onResult runs once per call unless disposed first: with the mapped result on success, or
        // with an empty Recommendation on error.
        disposables += EinsteinRestClient.getAPIService()
                .getZoneRecommendations(pod, getBaseRecommendationsRequest(products))
                .map { it.toRecommendations() }
                .applySchedulers()
                .subscribe({
                    onResult(it)
                }, {
                    // On failure, hand back an empty recommendation
                    onResult(Recommendation())
                    Timber.e(it)
                })
    }

    override fun getItemRecommendations(pod: String, productItems: List<ProductItem>, onResult: (Recommendation) -> Unit) {
        // Items are converted to Products so they use the same request path as getRecommendations.
        val products = productItems.map { it.toProduct() }
        getRecommendations(pod, products, onResult)
    }

    /* Recommendation actions */

    override fun onRecommendationClick(recommendationItem: RecommendationItem, product: Product) {
        // The clicked item becomes a Recommendation, so its uuid and recommender fill recoUUID and
        // recommenderName in the request.
        disposables += EinsteinRestClient.getAPIService()
            .clickReco(getBaseRecommendationsRequest(listOf(product), recommendationItem.toRecommendation()))
            .applySchedulers()
            .subscribe({
                Timber.d("Sent recommendation click for %s", recommendationItem)
            }, {
                Timber.e("Couldn't send recommendation click for $recommendationItem", it)
            })
    }

    override fun onRecommendationView(recommendation: Recommendation, product: Product) {
        onRecommendationView(recommendation, listOf(product))
    }

    override fun onRecommendationView(recommendation: Recommendation, products: List<Product>) {
        // The whole viewed recommendation is sent with the products, so its uuid and recommender
        // identify it.
        disposables += EinsteinRestClient.getAPIService()
            .viewReco(getBaseRecommendationsRequest(products, recommendation))
            .applySchedulers()
            .subscribe({
                Timber.d("Sent recommendation view for %s", recommendation)
            }, {
                Timber.e("Couldn't send recommendation view for $recommendation", it)
            })
    }

    /* Product tracking actions */

    override fun trackProductView(product: Product) {
        // The request carries one product and no recommendation, price or quantity.
        disposables += EinsteinRestClient.getAPIService()
            .viewProduct(getBaseRecommendationsRequest(product))
            .applySchedulers()
            .subscribe({
                Timber.d("Tracked product view for %s", product)
            }, {
                Timber.e("Couldn't track product view for $product", it)
            })
    }

    override fun trackProductConversion(product: Product, totalPrice: String?, totalProducts: Int) {
        // totalPrice and totalProducts become the price and quantity passed to the product
        // mapping.
        disposables += EinsteinRestClient.getAPIService()
            .addToCart(getBaseRecommendationsRequest(product, totalPrice, totalProducts))
            .applySchedulers()
            .subscribe({
                Timber.d("Tracked product conversion for %s", product)
            }, {
                Timber.e("Couldn't track product conversion for $product", it)
            })
    }

    /* Disposables */

    override fun dispose() {
        // The old container is swapped out before disposing because a disposed CompositeDisposable
        // disposes anything added later. The fresh one lets later calls still run.
        val disposables = disposables
        this.disposables = CompositeDisposable()
        disposables.dispose()
    }

    /* Shared Values */

    private fun getBaseRecommendationsRequest(
        product: Product,
        price: String? = null,
        quantity: Int? = null
    ): ERecommendationsRequest {
        // Passes no recommendation, and forwards price and quantity to the list overload.
        return getBaseRecommendationsRequest(listOf(product), null, price, quantity)
    }

    private fun getBaseRecommendationsRequest(
        products: List<Product>? = null,
        recommendation: Recommendation? = null,
        price: String? = null,
        quantity: Int? = null
    ): ERecommendationsRequest {
        // The cookie id is generated and saved on first use, then read back on later calls, so
        // every request shares the same id.
        val cookieId = PreferencesManager.getInstance().getString(EINSTEIN_COOKIE_ID, null)
            ?: generateNewCookieId().also {
                PreferencesManager.getInstance().putString(EINSTEIN_COOKIE_ID, it)
            }

        // Null when no shop customer is set, leaving userId null.
        val loginId = AccountManager.getInstance().shopCustomer?.hashedLogin
        // Set only for exactly one product: a one-item list fills both product and products, while
        // a two-item list leaves product null.
        val eProduct = products
            ?.takeIf { it.size == 1 }
            ?.firstOrNull()
            ?.toEProductRequest(price, quantity)

        return ERecommendationsRequest(
            recoUUID = recommendation?.uuid,
            recommenderName = recommendation?.recommender,
            userId = loginId,
            realm = EINSTEIN_REALM,
            cookieId = cookieId,
            product = eProduct,
            products = products?.map { it.toEProductRequest(price, quantity) }
        )
    }

    /**
     * A UUID string has 36 characters including 4 hyphens, so this yields 32 hex characters.
     */
    private fun generateNewCookieId() = UUID.randomUUID().toString().replace("-", "")

}
