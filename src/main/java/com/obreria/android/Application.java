package com.obreria.android;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

public class Application extends android.app.Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Fresco.initialize(this);
    }
}
