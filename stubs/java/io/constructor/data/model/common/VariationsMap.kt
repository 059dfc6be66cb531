// Stand-in for the Constructor.io client's variations map: how a result's variations are grouped and aggregated.
package io.constructor.data.model.common

import com.google.gson.annotations.SerializedName

class VariationsMap(
    val dtype: String,
    val values: Map<String, Map<String, String>>,
    @SerializedName("group_by") val groupBy: List<Map<String, String>>? = null,
)
