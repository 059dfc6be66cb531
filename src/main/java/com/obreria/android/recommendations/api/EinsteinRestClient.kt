/*
 * Builds the Retrofit service for EinsteinAPI once and returns it through getAPIService().
 * Requests pass through the interceptors in the order they were added: timeout handling, then
 * header injection, then retry, then logging. Because logging comes last, it sees the added
 * headers. Responses are parsed by lenient Gson with ItemTypeAdapterFactory, and calls return
 * RxJava2 types.
 */
package com.obreria.android.recommendations.api

import com.google.gson.GsonBuilder
import com.obreria.android.network.ConnectionTimeOutInterceptor
import com.obreria.android.network.HttpRetryInterceptor
import com.obreria.android.network.ObreriaLoggingInterceptor
import com.obreria.android.rest.ItemTypeAdapterFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

private const val CLIENT_ID = "YOUR_CLIENT_ID"
private const val ENDPOINT = "https://api.cquotient.com/v3/"

object EinsteinRestClient {

    /**
     * The first call to getAPIService() builds the client, and every caller after that shares the
     * same instance.
     */
    private val service: EinsteinAPI by lazy {
        initializeNewClient()
    }

    private fun initializeNewClient(): EinsteinAPI {
        val client = OkHttpClient.Builder()
            .addInterceptor(ConnectionTimeOutInterceptor())
            .addInterceptor { chain ->
                val request = chain.request()
                val url: HttpUrl = request.url.newBuilder().build()

                // Adds JSON Accept and Content-Type headers and the clientId header to every
                // outgoing request.
                val newBuilder = request.newBuilder()
                    .url(url)
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("clientId", String.format(CLIENT_ID))

                // Passes the rewritten request on to the next interceptor, so the retry and
                // logging steps work on the version with headers.
                chain.proceed(newBuilder.build())
            }
            .addInterceptor(HttpRetryInterceptor())
            .addInterceptor(ObreriaLoggingInterceptor())
            .build()

        val gson = GsonBuilder()
            .setLenient()
            .registerTypeAdapterFactory(ItemTypeAdapterFactory())
            .create()

        // Retrofit requires the base URL to end in '/'. ENDPOINT does, so the relative paths in
        // EinsteinAPI are appended after it.
        val retrofit = Retrofit.Builder()
            .baseUrl(ENDPOINT)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        return retrofit.create(EinsteinAPI::class.java)
    }

    internal fun getAPIService(): EinsteinAPI {
        return service
    }
}
