/*
 * Gives Observable, Single and Completable one shared threading setup: work subscribes on the IO
 * scheduler and results are observed on the Android main thread, so callers chain applySchedulers
 * before subscribing.
 */
package com.obreria.android.extensions

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T : Any> Observable<T>.applySchedulers() = subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Single<T>.applySchedulers() = subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

fun Completable.applySchedulers() = subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
