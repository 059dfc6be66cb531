/*
 * Offers short access to one private preferences file opened from the application context, and
 * stores long values there.
 */
package com.welsavel.obreria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welsavel.obreria.ClientApp;

public class SharedPrefUtils {

    private static final String PREF_FILE_NAME = "defaultPrefFile";

    public static SharedPreferences getDefaultPref() {
        return ClientApp.getAppContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor() {
        return getDefaultPref().edit();
    }

    public static void storeLong(String key, long value) {
        // commit() writes synchronously and blocks until the change is on disk.
        getEditor().putLong(key, value).commit();
    }

    /**
     * The result is never null, because a missing key yields defValue.
     */
    public static Long getLong(String key, long defValue) {
        return getDefaultPref().getLong(key, defValue);
    }
}
