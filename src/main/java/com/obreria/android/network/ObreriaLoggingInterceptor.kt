/*
 * Forwards every request to the rest of the chain unchanged and returns its response.
 */
package com.obreria.android.network

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class ObreriaLoggingInterceptor(
    private val innerInterceptor: HttpLoggingInterceptor = getInnerInterceptor()
): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}

/**
 * Creates an HttpLoggingInterceptor with no further configuration applied here.
 */
private fun getInnerInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor()
