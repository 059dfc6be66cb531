/*
 * Prepares the test device before the app runs: onCreate starts the servers, writes the device id
 * and installs the instance-id service, and only then calls the application's own onCreate, which
 * would otherwise start its SDKs without them.
 */
package com.obreria.android;

import android.provider.Settings;

import standin.StandIn;

/**
 * The application as Robolectric creates it for every test and the start command (it takes this Test-prefixed class
 * in the application's package over the manifest's one): a device has its ANDROID_ID and its network before the app's
 * process starts, so the id and the stand-in servers are there before the application starts the analytics SDK, whose
 * website verification reaches the server; so is the instance-id service that gives the app its push token.
 */
public class TestApplication extends Application {

    @Override
    public void onCreate() {
        StandIn.ensureStarted();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5ad1e0c0ffee0001");
        InstanceIdService.install(this);
        super.onCreate();
    }
}
