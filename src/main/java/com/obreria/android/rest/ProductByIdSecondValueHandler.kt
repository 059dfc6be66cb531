/*
 * Turns a product search response into one product for the callback by passing the first result to
 * getProductDetails, or reports failure when the result list is empty.
 */
package com.obreria.android.rest

import io.constructor.data.model.search.SearchResponse

internal class ProductByIdSecondValueHandler(private val callback: ConstructorIORestClient.SearchProductByIdInterface) :
        Function1<SearchResponse, Unit> {

    override fun invoke(result: SearchResponse) {
        // A null response calls neither callback method.
        result.response?.let { response ->
            if (response.results?.isEmpty() == true) {
                callback.onResultFailure(Throwable("result list is empty"))
            } else {
                // a missing result list still reports success, with details built from null
                callback.onResultSuccess(ConstructorIORestClient.getProductDetails(response.results?.get(0)))
            }
        }
    }
}
