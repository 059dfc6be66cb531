/*
 * Forwards a failed product lookup to the callback, then logs the throwable with Timber at error
 * level.
 */
package com.obreria.android.rest

import timber.log.Timber

internal class ProductByIdErrorHandler(private val callback: ConstructorIORestClient.SearchProductByIdInterface) :
        Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        callback.onResultFailure(throwable)
        Timber.e(throwable)
    }

}
