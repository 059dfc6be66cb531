/*
 * Handles a successful browse: it stores the request's page in ConstructorIORestClient.currentPage
 * and caches each result as a product by id. It then adds facets and sort options to a filter
 * built from the request and calls the callback.
 */
package com.obreria.android.rest

import com.google.gson.JsonParser
import com.obreria.android.local.models.SearchFilter
import com.obreria.android.local.models.SearchRequest
import com.obreria.android.utilities.ConstructorSearchManager
import io.constructor.data.model.browse.BrowseResponse

internal class BrowseProductsValueHandler(private val request: SearchRequest, private val callback: ConstructorIORestClient.BrowseProductsInterface) : (BrowseResponse) -> Unit {

    override fun invoke(it: BrowseResponse) {
        // A missing "request" or "page" key makes these calls throw before any state is written.
        val response = JsonParser().parse(it.rawData.toString()).asJsonObject
        val requestObject = response["request"].asJsonObject
        val page = requestObject["page"].asInt

        ConstructorIORestClient.currentPage = page

        it.response?.let { response ->
            if (!response.results.isNullOrEmpty()) {
                // A later result with the same id replaces the cached product.
                response.results!!.forEach { data ->
                    val product = ConstructorIORestClient.getProductDetails(data, true)

                    ConstructorSearchManager.cProductHashMap[product.id] = product
                }
            }

            val filters = SearchFilter(request.searchFilter)

            if (response.facets != null && response.filterSortOptions != null) {
                ConstructorIORestClient.addSortAndFilter(response.facets!!, response.filterSortOptions!!, filters)
            }

            // The browse filter name and value pass through as raw JSON elements, or as null when
            // the request lacks them.
            callback.onResultSuccess(response,
                    filters,
                    if (requestObject.has("browse_filter_name")) requestObject["browse_filter_name"] else null,
                    if (requestObject.has("browse_filter_value")) requestObject["browse_filter_value"] else null,
                    it.resultId)
        }
    }
}
