/*
 * Turns a product search response into one product for the callback, and fails when the result
 * list is empty.
 */
package com.obreria.android.rest

import io.constructor.data.model.search.SearchResponse

internal class ProductByIdValueHandler(private val callback: ConstructorIORestClient.SearchProductByIdInterface) :
        Function1<SearchResponse, Unit> {

    override fun invoke(result: SearchResponse) {
        // A null response reaches no callback method, and with several results only index 0 is
        // passed to getProductDetails.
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
