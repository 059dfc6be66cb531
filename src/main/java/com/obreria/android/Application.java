/*
 * Stores the application context in a static field, then initializes Fresco, Firebase, Branch,
 * Radar, PayPal and the app's singleton managers once per process. getContext returns null until
 * onCreate has run.
 */
package com.obreria.android;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.obreria.android.rest.ConstructorIORestClient;
import com.obreria.android.utilities.BazaarVoiceManager;
import com.obreria.android.utilities.LocalProjectManager;
import com.obreria.android.utilities.LocalStoryManager;
import com.obreria.android.utilities.PreferencesManager;
import com.paypal.checkout.PayPalCheckout;
import com.paypal.checkout.config.CheckoutConfig;
import com.paypal.checkout.config.Environment;

import co.ixleza.sdk.Ixleza;
import io.branch.referral.Branch;
import io.radar.sdk.Radar;

public class Application extends android.app.Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any initializer, so code they run can already call getContext.
        context = getApplicationContext();
        Fresco.initialize(this);
        FirebaseApp.initializeApp(this);
        Branch.getAutoInstance(this);
        Radar.initialize(this, getString(R.string.radar_publishable_key));
        PreferencesManager.initializeInstance(this);
        BazaarVoiceManager.initializeInstance();
        LocalProjectManager.initializeInstance();
        LocalStoryManager.initializeInstance();
        ConstructorIORestClient.INSTANCE.init(this);
        // Long.parseLong throws NumberFormatException, which stops startup, if the resource is not
        // a decimal number.
        Ixleza.getInstance().initialize(this, Long.parseLong(getString(R.string.ixleza_website_id)), getResources().getBoolean(R.bool.ixleza_staging));
        // Environment.valueOf throws IllegalArgumentException unless the resource names an
        // Environment constant exactly.
        PayPalCheckout.setConfig(new CheckoutConfig(this, getString(R.string.paypal_client_id), Environment.valueOf(getString(R.string.paypal_environment)), getString(R.string.paypal_return_url)));
    }
}
