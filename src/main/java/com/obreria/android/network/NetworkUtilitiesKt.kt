/*
 * Builds the app's User-Agent value and reads Retrofit error or success bodies as text, closing
 * each body and falling back to an empty string on failure.
 */
@file:JvmName("NetworkUtilitiesKt")

package com.obreria.android.network

import androidx.annotation.WorkerThread
import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber

/**
 * Computed once; if the http.agent property is missing or unreadable, the string ends after the
 * version and a space.
 */
val userAgent: String by lazy {
    String.format(
        "ObreRia/%s %s",
        "8.0.6",
        try {
            System.getProperty("http.agent").orEmpty()
        }
        catch (t: Throwable) {
            Timber.w(t)
            ""
        })
}

fun Response<*>.getErrorString(): String {
    val errorBody = errorBody()
    return try {
        errorBody?.string().orEmpty()
    }
    catch (t: Throwable) {
        Timber.w(t)
        ""
    }
    finally {
        errorBody?.close()
    }
}

@WorkerThread
fun Response<ResponseBody>.getResponseString(): String{
    val body = body()

    return try {
        body?.string().orEmpty()
    }
    catch (t: Throwable) {
        Timber.w(t)
        ""
    }
    finally {
        body?.close()
    }
}
