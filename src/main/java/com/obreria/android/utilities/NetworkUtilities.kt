package com.obreria.android.utilities

import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber

/* Get the error body as a String */
fun Response<*>.getErrorString(): String {
    // Stays empty when there is no error body or reading it fails.
    var responseString = ""

    // use closes the body even if reading throws; a body can be read only once, so later calls get
    // nothing.
    errorBody()?.use {
        try {
            responseString = it.string()
        } catch (f: Throwable) {
            Timber.w(f)
        }
    }

    return responseString
}

/* Get the response body as a String */
fun Response<ResponseBody>.getResponseString(): String {
    var responseString = ""

    body()?.use {
        try {
            responseString = it.string()
        } catch (f: Throwable) {
            Timber.w(f)
        }
    }

    return responseString
}
