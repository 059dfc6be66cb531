/*
 * Reports a failed search call to the callback, then logs the throwable with Timber.
 */
package com.obreria.android.rest

import timber.log.Timber

internal class SearchResultsErrorHandler(private val callback: ConstructorIORestClient.SearchSelectionInterface) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        callback.onResultFailure(it)

        Timber.e(it)
    }
}
