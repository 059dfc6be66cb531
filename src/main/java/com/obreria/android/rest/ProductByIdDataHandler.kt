/*
 * Registers a value handler and an error handler on a product search data wrapper, and both report
 * to the same product-by-id callback.
 */
package com.obreria.android.rest

import io.constructor.data.ConstructorData
import io.constructor.data.model.search.SearchResponse

internal class ProductByIdDataHandler(private val callback: ConstructorIORestClient.SearchProductByIdInterface) :
        Function1<ConstructorData<SearchResponse>, Unit> {

    override fun invoke(data: ConstructorData<SearchResponse>) {
        data.onValue(ProductByIdValueHandler(callback))
        data.onError(ProductByIdErrorHandler(callback))
    }
}
