/*
 * Retries requests that threw or came back with a status of 408 or above, using exponential
 * backoff that sleeps the calling thread. safeProceed turns an exception into null while retries
 * remain and the verb is idempotent, and the intercept loop treats a null response like a failing
 * status.
 */
package com.obreria.android.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import kotlin.math.pow
import kotlin.math.roundToLong

class HttpRetryInterceptor : Interceptor {

    private companion object {
        @Suppress("WeakerAccess")
        const val MAX_RETRIES = 2
        @Suppress("WeakerAccess")
        const val BASE_DELAY = 250
        @Suppress("WeakerAccess")
        const val BASE_STATUS_CODE = 408

        private val nonIdempotentVerbs = arrayOf("POST", "PATCH", "CONNECT")
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = safeProceed(chain, request, 0)

        // If the response status is 408 (request timeout) or above, retry it applying a backoff interval
        // Do not retry with non idempotent verbs (POST, CONNECT or PATCH methods)
        if (response != null && (response.code < BASE_STATUS_CODE ||
            request.method in nonIdempotentVerbs)) return response

        var retryCount = 0
        while (retryCount < MAX_RETRIES && response?.code ?: BASE_STATUS_CODE >= BASE_STATUS_CODE) {
            // Backoff doubles with each attempt: 250 × 2^1 = 500 ms before the first retry, and
            // 250 × 2^2 = 1000 ms before the second.
            val delay = (BASE_DELAY * 2.0.pow(++retryCount)).roundToLong()
            try {
                Thread.sleep(delay)
                // The previous response is closed before proceeding again so its body is not left
                // open.
                response?.close()
                response = safeProceed(chain, request, retryCount)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }

        // A null response here means every attempt was swallowed or interrupted, so one final
        // unguarded call is made.
        return response ?: chain.proceed(request)
    }

    @Throws(IOException::class)
    private fun safeProceed(
        it: Interceptor.Chain,
        request: Request,
        currentRetryCount: Int
    ): Response? {
        return try {
            it.proceed(request)
        } catch (t: Throwable) {
            when {
                // On the last attempt the exception is rethrown instead of being turned into null.
                currentRetryCount < MAX_RETRIES && request.method !in nonIdempotentVerbs -> null
                else -> throw t
            }
        }
    }
}
