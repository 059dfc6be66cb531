/*
 * Passes an autocomplete failure to the callback's failure method, then logs the throwable with
 * Timber.
 */
package com.obreria.android.rest

import timber.log.Timber

internal class SuggestionsErrorHandler(private val callback: ConstructorIORestClient.AutoSuggestInterface) :
        Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        callback.onResultFailure(throwable)
        Timber.e(throwable)
    }
}
