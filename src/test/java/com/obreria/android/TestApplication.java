package com.obreria.android;

import android.provider.Settings;

/**
 * The application as Robolectric creates it for every test and the start command (it takes this Test-prefixed class
 * in the application's package over the manifest's one): a device has its ANDROID_ID before the app's process starts,
 * so it is there before the application starts the analytics SDK.
 */
public class TestApplication extends Application {

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5ad1e0c0ffee0001");
        super.onCreate();
    }
}
