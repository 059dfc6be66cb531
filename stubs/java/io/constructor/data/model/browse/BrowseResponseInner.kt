// Stand-in for the Constructor.io client's browse reply: the result page of one group or collection.
package io.constructor.data.model.browse

import com.google.gson.annotations.SerializedName
import io.constructor.data.model.search.SearchResponseContent

class BrowseResponseInner(
    val response: SearchResponseContent,
    @SerializedName("result_id") val resultId: String,
    val request: Map<String, Any?>? = null,
) {
    val results get() = response.results
    val resultCount get() = response.resultCount ?: 0
    val groups get() = response.groups
    val facets get() = response.facets
    val filterSortOptions get() = response.sort?.options
}
