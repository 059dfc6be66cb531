/*
 * Builds and caches one LoyaltyRestAPI instance per loyalty base URL. Each instance is created
 * lazily the first time its getter runs and is reused after that. Every instance comes from
 * getService(path), which sets up an OkHttp client with timeout, retry and logging interceptors
 * plus a network-level analytics interceptor, and a lenient Gson wrapped in LoyaltyConverter.
 * Callers must pick the getter whose base URL matches the interface method they invoke.
 */
package com.obreria.android.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obreria.android.network.ConnectionTimeOutInterceptor;
import com.obreria.android.network.HttpRetryInterceptor;
import com.obreria.android.network.ObreriaLoggingInterceptor;
import com.quantummetric.instrument.QuantumMetric;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Singleton to act as a client for the loyalty Retrofit services. Pretty boilerplate class.
 * Responses are converted with a LoyaltyConverter.
 */
public class LoyaltyRestClient {
    /**
     * Each field stays null until its getter first runs, and it is read and written only inside
     * synchronized static methods, which share the class lock.
     */
    private static LoyaltyRestAPI girlScoutService;

    private static LoyaltyRestAPI fourHService ;

    private static LoyaltyRestAPI teacherService;

    private static LoyaltyRestAPI militaryService;

    private static LoyaltyRestAPI bossService;

    private static LoyaltyRestAPI validBossService;

    private static LoyaltyRestAPI similesService;
    private static LoyaltyRestAPI healthcareService;

    private LoyaltyRestClient() { }

    /**
     * The method is synchronized on the class, so two threads calling it for the first time at
     * once cannot both build an instance, and later calls return the cached one.
     */
    public synchronized static LoyaltyRestAPI getService() {
        if (girlScoutService == null) {
            girlScoutService = getService(LoyaltyRestAPI.GIRL_SCOUT_ENDPOINT);
        }

        return girlScoutService;
    }

    public synchronized static LoyaltyRestAPI get4HService() {
        if (fourHService == null) {
            fourHService = getService(LoyaltyRestAPI.FOUR_H_ENDPOINT);
        }

        return fourHService;
    }

    public synchronized static LoyaltyRestAPI getTeacherService() {
        if (teacherService == null) {
            teacherService = getService(LoyaltyRestAPI.TEACHER_ENDPOINT);
        }

        return teacherService;
    }

    public synchronized static LoyaltyRestAPI getMilitaryService() {
        if (militaryService == null) {
            // This is built from GIRL_SCOUT_ENDPOINT, which is the same base URL string as the 4H
            // and teacher constants, so military paths resolve against that server.
            militaryService = getService(LoyaltyRestAPI.GIRL_SCOUT_ENDPOINT);
        }

        return militaryService;
    }

    public synchronized static LoyaltyRestAPI getBossService() {
        if (bossService == null) {
            bossService = getService(LoyaltyRestAPI.BOSS_ENDPOINT);
        }

        return bossService;
    }

    public synchronized static LoyaltyRestAPI getValidBossService() {
        if (validBossService == null) {
            validBossService = getService(LoyaltyRestAPI.VALID_BOSS_ENDPOINT);
        }

        return validBossService;
    }

    public synchronized static LoyaltyRestAPI getSmilesService() {
        if (similesService == null) {
            similesService = getService(LoyaltyRestAPI.SMILES_ENDPOINT);
        }

        return similesService;
    }

    public synchronized static LoyaltyRestAPI getHeathcareService() {
        if (healthcareService == null) {
            healthcareService = getService(LoyaltyRestAPI.HEALTHCARE_ENDPOINT);
        }

        return healthcareService;
    }

    /**
     * Every call creates a new OkHttp client and a new Retrofit instance with no caching. Retrofit
     * only accepts a base URL that ends in a slash, and every constant passed here does.
     */
    public synchronized static LoyaltyRestAPI getService(String path) {
        // Application interceptors run in the order they are added: timeout, then retry, then
        // logging. The analytics network interceptor sees each request as it goes out to the
        // network.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ConnectionTimeOutInterceptor())
                .addNetworkInterceptor(QuantumMetric.getOkHttp3Interceptor())
                .addInterceptor(new HttpRetryInterceptor())
                .addInterceptor(new ObreriaLoggingInterceptor())
                .build();

        // Lenient parsing accepts JSON that strict Gson would reject, such as unquoted names.
        // ItemTypeAdapterFactory is registered on the same Gson instance that the converter uses.
        Gson gson = new GsonBuilder().setLenient()
                .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
                .create();

        return new Retrofit.Builder()
                .baseUrl(path)
                .addConverterFactory(LoyaltyConverter.create(gson))
                .client(client)
                .build().create(LoyaltyRestAPI.class);
    }
}
