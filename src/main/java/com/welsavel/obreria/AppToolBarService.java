/*
 * Keeps one weakly held activity and a default title in static fields, so any screen can retitle
 * the action bar without holding the activity. initService must run first; until it does, both
 * methods find no activity and do nothing. Every change is posted to the UI thread, so callers on
 * other threads may use the service.
 */
package com.welsavel.obreria;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * Sets the title of the main activity's action bar. Every screen sets its own title when its view
 * is created; before a new screen is shown the bar goes back to the app's title.
 */
public final class AppToolBarService {

    /**
     * Weak so the service never keeps a destroyed activity alive. It starts empty, so get()
     * returns null before initService.
     */
    private static WeakReference<AppCompatActivity> activityRef = new WeakReference<AppCompatActivity>(null);
    private static String defaultTitle;

    private AppToolBarService() {
    }

    public static void initService(AppCompatActivity activity, String title) {
        activityRef = new WeakReference<AppCompatActivity>(activity);
        defaultTitle = title;
        restoreActionBar();
    }

    /**
     * Does nothing when the activity is gone or has no support action bar. The title is applied
     * later on the UI thread, not before this method returns.
     */
    public static void setTitle(final String title) {
        final AppCompatActivity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActionBar actionBar = activity.getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle(title);
                    }
                }
            });
        }
    }

    /**
     * Shows the bar again with the app's title.
     */
    public static void restoreActionBar() {
        final AppCompatActivity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActionBar actionBar = activity.getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.show();
                        actionBar.setTitle(defaultTitle);
                    }
                }
            });
        }
    }
}
