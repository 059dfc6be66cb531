/*
 * Runs once per process, before any activity. It stores the application context in a static field
 * and starts the SDK with the catalog, stores, promotions, banners, beacons and push registration
 * managers. getAppContext returns null if called before onCreate.
 */
package com.welsavel.obreria;

import android.app.Application;
import android.content.Context;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.banners.BannerManager;
import com.welsavel.sdk.beacons.SdkBeacons;
import com.welsavel.sdk.catalog.CatalogManager;
import com.welsavel.sdk.gcm.GcmRegistrar;
import com.welsavel.sdk.promos.PromosManager;
import com.welsavel.sdk.stores.StoresManager;

/**
 * The application: starts the retail SDK with the features the screens use, and gives the rest of
 * the app its context and the running main activity.
 */
public class ClientApp extends Application {

    /**
     * Passed to WelsavelSdk.with together with the default hostname. Only the GCM registrar uses
     * the sender id.
     */
    private static final int CLIENT_ID = 1;
    private static final String CLIENT_NAME = "obreria";
    private static final String CLIENT_KEY = "YOUR_CLIENT_KEY";
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    private static Context appContext;

    /**
     * Set by MainActivity when it is created.
     */
    public static MainActivity mainActivity;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        WelsavelSdk.with(this, WelsavelSdk.DEFAULT_HOSTNAME, CLIENT_ID, CLIENT_NAME, CLIENT_KEY,
                new CatalogManager(),
                new StoresManager(),
                new PromosManager(),
                new BannerManager(),
                new SdkBeacons(),
                new GcmRegistrar(GCM_SENDER_ID));
    }
}
