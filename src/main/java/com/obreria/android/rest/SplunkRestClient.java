/*
 * Builds one shared Retrofit service for the log collector's event API. Each request has its
 * Authorization header set to the "Splunk" scheme followed by the token. Timeouts come first, and
 * retry and logging run after the header is added. JSON is handled by a default Gson.
 */
package com.obreria.android.rest;

import com.obreria.android.network.ConnectionTimeOutInterceptor;
import com.obreria.android.network.HttpRetryInterceptor;
import com.obreria.android.network.ObreriaLoggingInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the log collector's event service, which takes its token in the Authorization header.
 */
public class SplunkRestClient {
    private static final String TOKEN = "YOUR_SPLUNK_TOKEN";

    private static SplunkCloudAPI service;

    private SplunkRestClient() { }

    /**
     * Synchronized so that threads calling this for the first time at once build only one service;
     * later calls return the cached one.
     */
    public static synchronized SplunkCloudAPI getService() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ConnectionTimeOutInterceptor())
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("Authorization", "Splunk " + TOKEN)
                            .build()))
                    .addInterceptor(new HttpRetryInterceptor())
                    .addInterceptor(new ObreriaLoggingInterceptor())
                    .build();

            service = new Retrofit.Builder()
                    .baseUrl(SplunkCloudAPI.ENDPOINT)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(SplunkCloudAPI.class);
        }
        return service;
    }
}
