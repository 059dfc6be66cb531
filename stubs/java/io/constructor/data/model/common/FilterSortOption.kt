// Stand-in for the Constructor.io client's sort option of a result page.
package io.constructor.data.model.common

import com.google.gson.annotations.SerializedName

class FilterSortOption(
    @SerializedName("display_name") val displayName: String,
    @SerializedName("sort_by") val sortBy: String?,
    @SerializedName("sort_order") val sortOrder: String?,
    val status: String?,
)

class FilterSortOptions(
    val options: List<FilterSortOption>?,
)
