package com.obreria.android.network

import com.obreria.android.utilities.OCAPIManager
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

/**
 * When authorize is true, every request is sent with a bearer token read from OCAPIManager at call
 * time, so a refreshed token is picked up without rebuilding the client.
 */
class OCAPIHeadersInterceptor(private val authorize: Boolean = false) : Interceptor {

    // Random values generated once per interceptor instance
    private val dummyPxToken by lazy { UUID.randomUUID().toString() }
    /**
     * Lazy and per instance: each interceptor keeps the same two values for all its requests,
     * while separate instances get different ones.
     */
    private val dummyPxAuth by lazy { UUID.randomUUID().toString() }

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val urlBuilder = request.url.newBuilder()
        val requestBuilder = request.newBuilder()

        if (authorize) {
            requestBuilder.header(AUTH_HEADER_KEY, "Bearer ${OCAPIManager.getInstance().getAccessToken()}")
        }

        requestBuilder.header(AGENT_HEADER_KEY, userAgent)
        // header() replaces any value the caller set, so these headers always win over per-request
        // ones.
        requestBuilder.header(CONNECTION_HEADER_KEY, "close")

        // addQueryParameter appends, so a URL that already carries client_id ends up with two.
        urlBuilder.addQueryParameter(CLIENT_QUERY_KEY, "YOUR_OCAPI_CLIENT_ID")

        requestBuilder.header(PX_TOKEN_HEADER_KEY, dummyPxToken)
        requestBuilder.header(PX_AUTH_HEADER_KEY, dummyPxAuth)

        val newRequest = requestBuilder
                .url(urlBuilder.build())
                .build()

        return chain.proceed(newRequest)
    }

}

private const val CLIENT_QUERY_KEY = "client_id"

private const val AUTH_HEADER_KEY = "Authorization"
private const val AGENT_HEADER_KEY = "User-Agent"
private const val CONNECTION_HEADER_KEY = "Connection"

private const val PX_TOKEN_HEADER_KEY = "x-px-access-token"
private const val PX_AUTH_HEADER_KEY = "X-PX-AUTHORIZATION"
