// Stand-in for the Constructor.io client's facet of a result page, with its options and counts.
package io.constructor.data.model.common

import com.google.gson.annotations.SerializedName

class FilterFacet(
    val name: String,
    @SerializedName("display_name") val displayName: String?,
    val type: String?,
    val options: List<FilterFacetOption>?,
)
