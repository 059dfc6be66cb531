/*
 * Builds and caches three implementations of ObreriaRestAPI against the same base URL, each on its
 * own OkHttpClient. getService and getV2Service differ only in the flag handed to
 * ObreriaHeadersInterceptor. getHmacService replaces that interceptor with
 * HmacSignatureInterceptor. Each getter is synchronized and creates its service on first call
 * only, and every client built is recorded in httpClients so cancelAll can cancel their calls.
 */
package com.obreria.android.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obreria.android.network.ConnectionTimeOutInterceptor;
import com.obreria.android.network.HttpRetryInterceptor;
import com.obreria.android.network.ObreriaHeadersInterceptor;
import com.obreria.android.network.ObreriaLoggingInterceptor;
import com.quantummetric.instrument.QuantumMetric;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * REST Client to access the backend data.  This client returns an implemented retrofit interface.
 */
public class ObreriaRestClient {
  /**
   * Passed to getClient; only apiV1 (0) makes ObreriaHeadersInterceptor receive true.
   */
  private static final int apiV1 =  0;
  private static final int apiV2 =  1;

  private static ObreriaRestAPI service;
  private static ObreriaRestAPI serviceV2;
  private static ObreriaRestAPI serviceHmac;

  /**
   * Gains one client the first time each service getter runs, so it holds at most three.
   */
  private static List<OkHttpClient> httpClients = new ArrayList<>();

  private ObreriaRestClient() {
    // Protects instantiation for use with statics
  }

  public static synchronized ObreriaRestAPI getService() {
    if (service == null) {
      Retrofit retrofit = ObreriaRestClient.getRetrofit(ObreriaRestClient.getClient(apiV1));
      service = retrofit.create(ObreriaRestAPI.class);
    }
    return service;
  }

  public static synchronized ObreriaRestAPI getV2Service() {
    if (serviceV2 == null) {
      Retrofit retrofit = ObreriaRestClient.getRetrofit(ObreriaRestClient.getClient(apiV2));
      serviceV2 = retrofit.create(ObreriaRestAPI.class);
    }
    return serviceV2;
  }

  /**
   * Unlike the other services, this builds its own client and Retrofit inline on first call, adding
   * the client to httpClients.
   */
  public static synchronized ObreriaRestAPI getHmacService() {
    if (serviceHmac != null) {
      return serviceHmac;
    }
    // Application interceptors run in the order added, so the signature parameters are already on
    // the request when HttpRetryInterceptor and the logging interceptor see it; the QuantumMetric
    // network interceptor runs after all of them, on the network exchange.
    OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            // Connection timeouts
            .addInterceptor(new ConnectionTimeOutInterceptor())
            .addInterceptor(new HmacSignatureInterceptor())
            .addNetworkInterceptor(QuantumMetric.getOkHttp3Interceptor())
            // http retry
            .addInterceptor(new HttpRetryInterceptor())
            // Log activity
            .addInterceptor(new ObreriaLoggingInterceptor());

    final OkHttpClient client = httpClient.build();
    httpClients.add(client);

    // Same Gson setup as getRetrofit, so envelope unwrapping and "errors" handling apply to HMAC
    // replies too.
    Gson gsonDeserializer = new GsonBuilder()
            .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
            .create();

    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ObreriaRestAPI.ENDPOINT)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gsonDeserializer))
            .build();

    serviceHmac = retrofit.create(ObreriaRestAPI.class);
    return serviceHmac;
  }

  public static void cancelAll() {
    for(OkHttpClient client : httpClients) {
      try {
        // Catching per client lets the loop keep cancelling the remaining clients after one fails.
        client.dispatcher().cancelAll();
      } catch (Throwable e) {
        Timber.e(e);
      }
    }
  }

  /**
   * Only apiV1 gives the headers interceptor true; apiV2 or any other value gives false.
   */
  private static OkHttpClient getClient(int apiVersion) {
    OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            // Connection timeouts
            .addInterceptor(new ConnectionTimeOutInterceptor())
            .addNetworkInterceptor(QuantumMetric.getOkHttp3Interceptor())
            // http retry
            .addInterceptor(new HttpRetryInterceptor())
            // Add the headers into requests
            .addInterceptor(new ObreriaHeadersInterceptor(apiVersion == apiV1))
            // Log activity
            .addInterceptor(new ObreriaLoggingInterceptor());

    final OkHttpClient client = httpClient.build();
    httpClients.add(client);

    return client;
  }

  /**
   * Each call builds a fresh Gson with ItemTypeAdapterFactory, so every Retrofit instance gets its
   * own converter.
   */
  private static Retrofit getRetrofit(OkHttpClient client) {
    Gson gsonDeserializer = new GsonBuilder()
            .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
            .create();

    return new Retrofit.Builder()
            .baseUrl(ObreriaRestAPI.ENDPOINT)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gsonDeserializer))
            .build();
  }

}
