// Stand-in for the Constructor.io client's option of a facet.
package io.constructor.data.model.common

import com.google.gson.annotations.SerializedName

class FilterFacetOption(
    val value: String?,
    @SerializedName("display_name") val displayName: String?,
    val count: Int,
    val status: String? = null,
)
