/*
 * Opens a private preferences file under the feature's context when constructed, so the feature
 * must already return a context from getContext at that point.
 */
package com.welsavel.sdk.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.welsavel.sdk.SdkFeature;

/**
 * The preferences of one SDK feature, kept apart from the host app's by the feature's context.
 */
public class SdkPrefsAdapterImpl {
    private static final String PREFS_NAME = "sdk_prefs";

    private final SharedPreferences preferences;

    public SdkPrefsAdapterImpl(SdkFeature<?> feature) {
        preferences = feature.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
