// Stand-in for the Constructor.io client's search result: the item's display value and its data.
package io.constructor.data.model.common

import com.google.gson.annotations.SerializedName

class Result(
    val value: String,
    val data: ResultData,
    @SerializedName("matched_terms") val matchedTerms: List<String>? = null,
)

class ResultData(
    val id: String?,
    @SerializedName("image_url") val imageUrl: String?,
    val url: String? = null,
    val facets: List<ResultFacet>? = null,
    val metadata: Map<String, Any?>? = null,
)
