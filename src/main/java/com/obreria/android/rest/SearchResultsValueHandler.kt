/*
 * Handles a successful search: it stores the request's page in ConstructorIORestClient.currentPage
 * and caches each result as a product by id. It then adds facets and sort options to a filter
 * built from the request and calls the callback.
 */
package com.obreria.android.rest

import com.google.gson.JsonParser
import com.obreria.android.local.models.SearchFilter
import com.obreria.android.local.models.SearchRequest
import com.obreria.android.utilities.ConstructorSearchManager
import io.constructor.data.model.search.SearchResponse

internal class SearchResultsValueHandler(private val request: SearchRequest, private val callback: ConstructorIORestClient.SearchSelectionInterface) : (SearchResponse) -> Unit {

    override fun invoke(it: SearchResponse) {
        // A missing "request" or "page" key makes these calls throw before any state is written.
        val response = JsonParser().parse(it.rawData.toString()).asJsonObject
        val requestObject = response["request"].asJsonObject
        val page = requestObject["page"].asInt

        ConstructorIORestClient.currentPage = page

        // No callback happens when the parsed response is null.
        it.response?.let { response ->
            if (!response.results.isNullOrEmpty()) {
                response.results!!.forEach { data ->
                    val product = ConstructorIORestClient.getProductDetails(data)

                    ConstructorSearchManager.cProductHashMap[product.id] = product
                }
            }

            val filters = SearchFilter(request.searchFilter)

            if (response.facets != null && response.filterSortOptions != null) {
                ConstructorIORestClient.addSortAndFilter(response.facets!!, response.filterSortOptions!!, filters)
            }

            // A null resultId reaches the callback as an empty string.
            callback.onResultSuccess(response, filters, it.resultId ?: "")
        }
    }
}
