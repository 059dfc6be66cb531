// Stand-in for the Constructor.io client's helpers: thread switching for result streams and debug logging.
package io.constructor.util

import android.util.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.io2ui(): Observable<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun d(source: Any, message: String) {
    Log.d(source.javaClass.simpleName, message)
}
