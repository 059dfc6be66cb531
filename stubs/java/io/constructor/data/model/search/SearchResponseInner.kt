// Stand-in for the Constructor.io client's search reply: the result page and the id that tracking events refer to.
package io.constructor.data.model.search

import com.google.gson.annotations.SerializedName

class SearchResponseInner(
    val response: SearchResponseContent,
    @SerializedName("result_id") val resultId: String,
    val request: Map<String, Any?>? = null,
) {
    val results get() = response.results
    val resultCount get() = response.resultCount
    val groups get() = response.groups
    val redirect get() = response.redirect
    val facets get() = response.facets
    val filterSortOptions get() = response.sort?.options
}
