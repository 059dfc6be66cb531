/*
 * Hooks an autocomplete data wrapper to AutoSuggestValueHandler for values and to
 * SuggestionsErrorHandler for errors, giving both the caller's auto-suggest callback.
 */
package com.obreria.android.rest

import io.constructor.data.ConstructorData
import io.constructor.data.model.autocomplete.AutocompleteResponse

internal class SuggestionsDataHandler(private val callback: ConstructorIORestClient.AutoSuggestInterface) :
        Function1<ConstructorData<AutocompleteResponse>, Unit> {

    override fun invoke(data: ConstructorData<AutocompleteResponse>) {
        data.onValue(AutoSuggestValueHandler(callback))
        data.onError(SuggestionsErrorHandler(callback))
    }
}
