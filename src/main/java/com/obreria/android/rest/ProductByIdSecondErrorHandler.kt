/*
 * Reports a throwable from the second product lookup to the callback, then logs it with Timber at
 * error level.
 */
package com.obreria.android.rest

import timber.log.Timber

internal class ProductByIdSecondErrorHandler(private val callback: ConstructorIORestClient.SearchProductByIdInterface) :
        Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        callback.onResultFailure(throwable)
        Timber.e(throwable)
    }

}
