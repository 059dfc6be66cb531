/*
 * Supplies a new, empty CompositeDisposable on every call, never a shared one.
 */
package com.obreria.android.rest

import io.reactivex.disposables.CompositeDisposable

internal object CompositeDisposableFactory : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable = CompositeDisposable()
}
