/*
 * Stores one registration id in its own private preferences file, apart from the "sdk_prefs" file.
 * Every write goes through commit, so the change reaches storage before save or clear returns, and
 * both return an id the caller can use directly.
 */
package com.welsavel.sdk.gcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the GCM registration id in the feature's preferences.
 */
class RegistrationStorage {
    private static final String PREFS_NAME = "gcm_registration";
    private static final String REGISTRATION_ID_KEY = "registration_id";

    private final SharedPreferences preferences;

    RegistrationStorage(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored id, or an empty string when the device is not registered
     */
    String getRegistrationId() {
        return preferences.getString(REGISTRATION_ID_KEY, "");
    }

    /**
     * @return the id now stored
     */
    String saveRegistrationId(String registrationId) {
        // commit writes synchronously, blocking the calling thread until the file is updated.
        preferences.edit().putString(REGISTRATION_ID_KEY, registrationId).commit();
        return registrationId;
    }

    /**
     * @return the id that was removed, or an empty string
     */
    String clearRegistrationId() {
        // The id is read before it is removed, because the value is gone once the commit runs.
        String registrationId = getRegistrationId();
        preferences.edit().remove(REGISTRATION_ID_KEY).commit();
        return registrationId;
    }
}
