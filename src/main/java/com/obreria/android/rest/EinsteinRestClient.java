/*
 * Builds one shared Retrofit service for the recommendation API. The first interceptor applies the
 * timeouts. The second adds the JSON accept and content-type headers and the client id header to
 * every request. Retry and logging come after that, so they see those headers. JSON is read by a
 * lenient Gson that carries ItemTypeAdapterFactory.
 */
package com.obreria.android.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obreria.android.network.ConnectionTimeOutInterceptor;
import com.obreria.android.network.HttpRetryInterceptor;
import com.obreria.android.network.ObreriaLoggingInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the recommendation service's activity and zone calls (EinsteinAPI), which take the
 * client id as a header.
 */
public class EinsteinRestClient {
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    private static EinsteinAPI service;

    private EinsteinRestClient() { }

    /**
     * Synchronized so that threads calling this for the first time at once build only one service;
     * later calls return the cached one.
     */
    public static synchronized EinsteinAPI getService() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ConnectionTimeOutInterceptor())
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .addHeader("Accept", "application/json")
                            .addHeader("Content-Type", "application/json")
                            .addHeader("clientId", CLIENT_ID)
                            .build()))
                    .addInterceptor(new HttpRetryInterceptor())
                    .addInterceptor(new ObreriaLoggingInterceptor())
                    .build();

            Gson gson = new GsonBuilder()
                    .setLenient()
                    .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
                    .create();

            service = new Retrofit.Builder()
                    .baseUrl(EinsteinAPI.ENDPOINT)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(EinsteinAPI.class);
        }
        return service;
    }
}
