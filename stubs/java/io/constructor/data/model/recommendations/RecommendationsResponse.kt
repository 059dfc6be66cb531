// Stand-in for the Constructor.io client's recommendations reply of one pod.
package io.constructor.data.model.recommendations

import com.google.gson.annotations.SerializedName
import io.constructor.data.model.common.Result

class RecommendationsResponse(
    val response: RecommendationsResponseInner?,
    @SerializedName("result_id") val resultId: String?,
)

class RecommendationsResponseInner(
    val pod: Pod?,
    val results: List<Result>?,
    @SerializedName("total_num_results") val resultCount: Int?,
)

class Pod(
    @SerializedName("result_id") val resultId: String?,
    val response: String?,
)
