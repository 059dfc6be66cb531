// Stand-in for the Constructor.io client's autocomplete reply keyed by section name, with its raw JSON.
package io.constructor.data.model.autocomplete

import io.constructor.data.model.common.Result

class AutocompleteResponse(
    val sections: Map<String, List<Result>>?,
    val resultId: String?,
    val rawData: String?,
)
