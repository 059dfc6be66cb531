/*
 * Attaches handlers to one search result: a value goes to SearchResultsValueHandler along with the
 * request, and an error goes to SearchResultsErrorHandler; both report to the same callback.
 */
package com.obreria.android.rest

import com.obreria.android.local.models.SearchRequest
import io.constructor.data.ConstructorData
import io.constructor.data.model.search.SearchResponse

internal class SearchResultsDataHandler(private val request: SearchRequest, private val callback: ConstructorIORestClient.SearchSelectionInterface) : (ConstructorData<SearchResponse>) -> Unit {

    override fun invoke(it: ConstructorData<SearchResponse>) {
        it.onValue(SearchResultsValueHandler(request, callback))
        it.onError(SearchResultsErrorHandler(callback))
    }
}
