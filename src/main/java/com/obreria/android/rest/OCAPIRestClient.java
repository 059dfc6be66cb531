/*
 * Builds and hands out the Retrofit services for OCAPIRestAPI, all sharing one interceptor chain
 * and a Gson setup with ItemTypeAdapterFactory. getService gives a client on ENDPOINT with no
 * authenticator. getAuthorizedService(endPoint) adds an OCAPIAuthenticator and a header
 * interceptor built with true. The no-argument authorized getters cache that result for ENDPOINT
 * and DATA_ENDPOINT. Each static field is filled lazily on its first call under the class lock and
 * then reused.
 */
package com.obreria.android.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obreria.android.network.ConnectionTimeOutInterceptor;
import com.obreria.android.network.HttpRetryInterceptor;
import com.obreria.android.network.ObreriaLoggingInterceptor;
import com.obreria.android.network.OCAPIAuthenticator;
import com.obreria.android.network.OCAPIHeadersInterceptor;
import com.quantummetric.instrument.QuantumMetric;

import javax.net.ssl.HostnameVerifier;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OCAPIRestClient {
    private static OCAPIRestAPI service;
    private static OCAPIRestAPI authorizedService;
    private static OCAPIRestAPI authorizedDataService;
    private static final String[] nonProductionHosts = {
            "dev14.shop.example",
            "dev11.shop.example",
            "development.shop.example",
            "staging.shop.example",
            "development-na02-shop.demandware.example",
    };

    private OCAPIRestClient() {
    }

    /**
     * Returns OkHttp's own default verifier, so host names are checked exactly as in an OkHttp
     * client with no custom verifier.
     */
    private static HostnameVerifier getHostnameVerifier() {
        return OkHostnameVerifier.INSTANCE;
    }

    public static synchronized OCAPIRestAPI getService() {
        if (service == null) {
            // Application interceptors run in the order added, so the timeout interceptor wraps
            // retry, which wraps header setup and logging; each retry therefore passes through
            // header setup and logging again. The QuantumMetric network interceptor sees every
            // request actually sent.
            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(getHostnameVerifier())
                    .addInterceptor(new ConnectionTimeOutInterceptor())
                    .addNetworkInterceptor(QuantumMetric.getOkHttp3Interceptor())
                    .addInterceptor(new HttpRetryInterceptor())
                    .addInterceptor(new OCAPIHeadersInterceptor())
                    .addInterceptor(new ObreriaLoggingInterceptor())
                    .build();
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
                    .create();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(OCAPIRestAPI.ENDPOINT)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            service = retrofit.create(OCAPIRestAPI.class);
        }
        return service;
    }

    /**
     * Not cached: each call creates a new OkHttpClient and service. Callers should use the cached
     * getters unless they need another base URL, and endPoint must end with a slash or Retrofit
     * rejects it.
     */
    public static synchronized OCAPIRestAPI getAuthorizedService(String endPoint) {
        // OkHttp consults the authenticator after a 401 response to obtain a retried request.
        OkHttpClient client = new OkHttpClient.Builder()
                .hostnameVerifier(getHostnameVerifier())
                .authenticator(new OCAPIAuthenticator())
                .addInterceptor(new ConnectionTimeOutInterceptor())
                .addNetworkInterceptor(QuantumMetric.getOkHttp3Interceptor())
                .addInterceptor(new HttpRetryInterceptor())
                .addInterceptor(new OCAPIHeadersInterceptor(true))
                .addInterceptor(new ObreriaLoggingInterceptor())
                .build();
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endPoint)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        return retrofit.create(OCAPIRestAPI.class);
    }

    public static synchronized OCAPIRestAPI getAuthorizedService () {
        if (authorizedService == null) {
            authorizedService = OCAPIRestClient.getAuthorizedService(OCAPIRestAPI.ENDPOINT);
        }
        return authorizedService;
    }

    public static boolean isDSOFEnvironment () {
        return true;
    }

    /**
     * Same builder as getAuthorizedService, but bound to the data API base and cached separately
     * from the shop service.
     */
    public static synchronized OCAPIRestAPI getAuthorizedDataService () {
        if (authorizedDataService == null) {
            authorizedDataService = OCAPIRestClient.getAuthorizedService(OCAPIRestAPI.DATA_ENDPOINT);
        }
        return authorizedDataService;
    }
}
