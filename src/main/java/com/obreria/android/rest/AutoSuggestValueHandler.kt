/*
 * Turns an autocomplete response into the list of suggestion values from its "Search Suggestions"
 * section and hands that list to the callback.
 */
package com.obreria.android.rest

import io.constructor.data.model.autocomplete.AutocompleteResponse

internal class AutoSuggestValueHandler(private val callback: ConstructorIORestClient.AutoSuggestInterface) : (AutocompleteResponse) -> Unit {

    override fun invoke(it: AutocompleteResponse) {
        val sections = it.sections
        if (sections != null) {
            // If sections are null or this key is absent, the callback is never called.
            if (sections.containsKey("Search Suggestions")) {
                sections["Search Suggestions"]?.let { set ->
                    val returnedTerms = set.map { result ->
                        result.value
                    }

                    callback.onResultSuccess(ArrayList(returnedTerms))
                }
            }
        }
    }
}
