/*
 * Attaches handlers to one browse result: a value goes to BrowseProductsValueHandlerAlt along with
 * the request, and an error goes to BrowseProductsErrorHandlerAlt; both report to the same
 * callback.
 */
package com.obreria.android.rest

import com.obreria.android.local.models.SearchRequest
import io.constructor.data.ConstructorData
import io.constructor.data.model.browse.BrowseResponse

internal class BrowseProductsDataHandlerAlt(private val request: SearchRequest, private val callback: ConstructorIORestClient.BrowseProductsInterface) : (ConstructorData<BrowseResponse>) -> Unit {

    override fun invoke(it: ConstructorData<BrowseResponse>) {
        it.onValue(BrowseProductsValueHandlerAlt(request, callback))
        it.onError(BrowseProductsErrorHandlerAlt(callback))
    }
}
