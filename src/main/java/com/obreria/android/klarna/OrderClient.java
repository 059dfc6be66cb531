/*
 * Builds one shared Retrofit service for the backend REST API, with the payments credentials
 * attached to every request. The OkHttp interceptors run in the order they are added, and each one
 * sees the request as changed by the ones before it: timeouts, retry, common headers, the
 * authorization header, then logging. JSON is read and written by a Gson that carries
 * ItemTypeAdapterFactory. hasSetCredentials reports whether the fixed username and password are
 * filled in.
 */
package com.obreria.android.klarna;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obreria.android.network.ConnectionTimeOutInterceptor;
import com.obreria.android.network.HttpRetryInterceptor;
import com.obreria.android.network.ObreriaHeadersInterceptor;
import com.obreria.android.network.ObreriaLoggingInterceptor;
import com.obreria.android.rest.ItemTypeAdapterFactory;
import com.obreria.android.rest.ObreriaRestAPI;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the backend's Klarna calls (payment sessions and orders), which also take the
 * merchant's Klarna credentials as basic authorization.
 */
public class OrderClient {
    private static final String USERNAME = "YOUR_KLARNA_USERNAME";
    private static final String PASSWORD = "YOUR_KLARNA_PASSWORD";

    private static ObreriaRestAPI service;

    private OrderClient() { }

    /**
     * Without credentials Klarna cannot be offered.
     */
    public static boolean hasSetCredentials() {
        // True only when both constants still hold text after trimming; a value made only of
        // spaces counts as unset.
        return !USERNAME.trim().isEmpty() && !PASSWORD.trim().isEmpty();
    }

    /**
     * Synchronized so that threads calling this for the first time at once build only one service;
     * every later call returns the cached instance.
     */
    public static synchronized ObreriaRestAPI getService() {
        if (service == null) {
            // Credentials.basic sends "Basic " followed by the Base64 of username:password, and
            // header() replaces any value of that header already on the request.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ConnectionTimeOutInterceptor())
                    .addInterceptor(new HttpRetryInterceptor())
                    .addInterceptor(new ObreriaHeadersInterceptor(false))
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("Klarna-Authorization", Credentials.basic(USERNAME, PASSWORD))
                            .build()))
                    .addInterceptor(new ObreriaLoggingInterceptor())
                    .build();

            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
                    .create();

            service = new Retrofit.Builder()
                    .baseUrl(ObreriaRestAPI.ENDPOINT)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(ObreriaRestAPI.class);
        }
        return service;
    }
}
