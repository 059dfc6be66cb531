// Stand-in for the body of a Constructor.io search or browse reply: results, facets, groups, sort options, total, redirect.
package io.constructor.data.model.search

import com.google.gson.annotations.SerializedName
import io.constructor.data.model.common.FilterFacet
import io.constructor.data.model.common.FilterGroup
import io.constructor.data.model.common.FilterSortOptions
import io.constructor.data.model.common.Result

class SearchResponseContent(
    val results: List<Result>?,
    val facets: List<FilterFacet>?,
    val groups: List<FilterGroup>?,
    val sort: FilterSortOptions?,
    @SerializedName("total_num_results") val resultCount: Int?,
    val redirect: Redirect? = null,
)
