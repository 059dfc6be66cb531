// Stand-in for the Constructor.io client's browse reply together with its raw JSON.
package io.constructor.data.model.browse

class BrowseResponse(
    val response: BrowseResponseInner?,
    val resultId: String,
    val rawData: String?,
)
