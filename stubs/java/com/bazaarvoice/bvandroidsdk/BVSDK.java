// Stand-in for the Bazaarvoice SDK's entry point: holds the HTTP client that talks to the reviews host (reviews.example).
package com.bazaarvoice.bvandroidsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BVSDK {
    /**
     * Every request goes to this fixed host with no API key; the Bazaarvoice SDK takes both from
     * its configuration.
     */
    static final String BASE_URL = "https://reviews.example/";

    private static BVSDK instance;

    final OkHttpClient okHttpClient;
    final Gson gson;
    final ExecutorService executor;
    final Handler mainHandler;

    private BVSDK() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized BVSDK getInstance() {
        if (instance == null) {
            instance = new BVSDK();
        }
        return instance;
    }
}
