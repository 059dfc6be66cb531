// Stand-in for the Constructor.io client's autocomplete reply: suggestions per section.
package io.constructor.data.model.autocomplete

import com.google.gson.annotations.SerializedName
import io.constructor.data.model.common.Result

class AutocompleteResponseInner(
    val sections: AutocompleteSections,
    @SerializedName("result_id") val resultId: String?,
)

class AutocompleteSections(
    @SerializedName("Search Suggestions") val suggestions: List<Result>?,
    @SerializedName("Products") val products: List<Result>? = null,
)
