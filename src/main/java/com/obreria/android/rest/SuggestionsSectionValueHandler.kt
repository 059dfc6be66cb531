/*
 * Extracts the values of one named section from an autocomplete response and hands them to the
 * callback as a new list.
 */
package com.obreria.android.rest

import io.constructor.data.model.autocomplete.AutocompleteResponse

internal class SuggestionsSectionValueHandler(private val callback: ConstructorIORestClient.AutoSuggestInterface) :
        Function1<AutocompleteResponse, Unit> {

    override fun invoke(autocompleteResponse: AutocompleteResponse) {

        val returnObject = autocompleteResponse.sections?.get("Search Suggestions")

        // A missing section map or key skips the callback, while an empty section still sends an
        // empty list.
        returnObject?.let {
            callback.onResultSuccess(ArrayList(it.map { result -> result.value }))
        }
    }
}
