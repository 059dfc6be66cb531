/*
 * Sends the platform name and this app's version to the update endpoint and stores a successful
 * answer in preferences.
 */
package com.obreria.android.utilities;

import android.content.Context;

import com.obreria.android.caching.InMemoryCacheManager;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.VersionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Asks the backend whether this version of the app has an update. The answer is kept under
 * "VERSION_LAST_RESPONSE", where the menu finds the update link.
 */
public class VersionManager {

    private static final String VERSION_LAST_RESPONSE = "VERSION_LAST_RESPONSE";

    private VersionManager() { }

    public static void checkNow(Context context) {
        // The call is asynchronous: checkNow returns at once and the callback runs when the reply
        // arrives.
        Call<VersionResponse> call = ObreriaRestClient.getService().checkForUpdate("android", "8.0.6");
        InMemoryCacheManager.INSTANCE.enqueueCaching(call, new Callback<VersionResponse>() {
            @Override
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                // Only a successful reply with a body overwrites the stored answer. Error replies
                // and network failures are just logged and leave the previous answer in place.
                if (response.isSuccessful() && response.body() != null) {
                    PreferencesManager.getInstance().putObject(VERSION_LAST_RESPONSE, response.body());
                } else {
                    Timber.w("checkForUpdate error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(Call<VersionResponse> call, Throwable t) {
                Timber.w(t, "checkForUpdate error");
            }
        });
    }
}
