/*
 * Registers the section-specific value handler and its error handler on an autocomplete data
 * wrapper, so that suggestions or failures reach the same callback.
 */
package com.obreria.android.rest

import io.constructor.data.ConstructorData
import io.constructor.data.model.autocomplete.AutocompleteResponse

internal class SuggestionsSectionDataHandler(private val callback: ConstructorIORestClient.AutoSuggestInterface) :
        Function1<ConstructorData<AutocompleteResponse>, Unit> {

    override fun invoke(data: ConstructorData<AutocompleteResponse>) {
        data.onValue(SuggestionsSectionValueHandler(callback))
        data.onError(SuggestionsSectionErrorHandler(callback))
    }
}
