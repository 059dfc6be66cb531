/*
 * Sets connect, read and write timeouts for each call according to its HTTP method, so writes get
 * a longer window than reads.
 */
package com.obreria.android.network

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class ConnectionTimeOutInterceptor : Interceptor {

    private companion object {

        private val timeConsumingVerbs = arrayOf("POST", "PATCH", "PUT", "DELETE")

        private val REGULAR_TIMEOUT = 30 to TimeUnit.SECONDS
        private val LONG_TIMEOUT = 5 to TimeUnit.MINUTES
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        // For example, a POST or DELETE gets five minutes for each timeout, while a GET or HEAD
        // gets thirty seconds.
        val (timeout, timeUnit) = when (chain.request().method in timeConsumingVerbs){
            true -> LONG_TIMEOUT
            else -> REGULAR_TIMEOUT
        }

        return chain
            .withConnectTimeout(timeout, timeUnit)
            .withReadTimeout(timeout, timeUnit)
            .withWriteTimeout(timeout, timeUnit)
            .proceed(chain.request())
    }
}
