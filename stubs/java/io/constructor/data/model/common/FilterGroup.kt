// Stand-in for the Constructor.io client's category group of a result page, with its child groups.
package io.constructor.data.model.common

import com.google.gson.annotations.SerializedName

class FilterGroup(
    @SerializedName("group_id") val groupId: String,
    @SerializedName("display_name") val displayName: String?,
    val count: Int,
    val children: List<FilterGroup> = emptyList(),
)
