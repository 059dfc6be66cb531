/*
 * Wires a product search data wrapper to the Second value and error handlers, which share one
 * callback and run the same logic as the first product handlers.
 */
package com.obreria.android.rest

import io.constructor.data.ConstructorData
import io.constructor.data.model.search.SearchResponse

internal class ProductByIdSecondDataHandler(private val callback: ConstructorIORestClient.SearchProductByIdInterface) :
        Function1<ConstructorData<SearchResponse>, Unit> {

    override fun invoke(data: ConstructorData<SearchResponse>) {
        data.onValue(ProductByIdSecondValueHandler(callback))
        data.onError(ProductByIdSecondErrorHandler(callback))
    }
}
