/*
 * A result callback without a Call; a null success is reported to waiting requests as a failure.
 */
package com.obreria.android.caching

interface SimpleCallback<T> {
    fun onSuccess(response: T?)
    fun onFailure(throwable: Throwable)
}
