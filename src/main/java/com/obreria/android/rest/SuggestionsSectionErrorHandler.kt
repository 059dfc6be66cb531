/*
 * On an autocomplete error, notifies the callback of the failure first, then logs the throwable
 * through Timber.
 */
package com.obreria.android.rest

import timber.log.Timber

internal class SuggestionsSectionErrorHandler(private val callback: ConstructorIORestClient.AutoSuggestInterface) :
        Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        callback.onResultFailure(throwable)
        Timber.e(throwable)
    }
}
