// Stand-in for the Constructor.io client's search reply together with its raw JSON.
package io.constructor.data.model.search

class SearchResponse(
    val response: SearchResponseInner?,
    val resultId: String?,
    val rawData: String?,
)
