/*
 * Holds the client's credentials as plain fields and builds a new CredentialData from them on
 * every loadCredentialData call. An object built earlier sees later changes only when it is passed
 * to the update methods. The device id comes from the preferences: the first call stores a random
 * UUID, and every later call returns that same value, even after a restart.
 */
package com.welsavel.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.welsavel.sdk.utility.SdkUtils;

import java.util.UUID;

/**
 * Credential data kept in memory, with a device id generated once and stored in the SDK's
 * preferences so the server sees the same device on every launch.
 */
public class CredentialDataControllerImpl implements CredentialDataController {
    private static final String PREFS_NAME = "com.welsavel.sdk.credentials";
    private static final String DEVICE_ID_KEY = "device_id";

    /**
     * Keeps the application context rather than the given one, so no activity is held for the
     * controller's lifetime.
     */
    private final Context context;
    private String clientKey;
    /**
     * clientId and versionCode stay 0, and the other fields stay null, until their update method
     * is called.
     */
    private int clientId;
    private String clientName;
    private String imageUrlPrefix;
    private String hostname;
    private String versionName;
    private int versionCode;
    private Location location;

    public CredentialDataControllerImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public CredentialData loadCredentialData() {
        CredentialData credentialData = new CredentialData();
        credentialData.setDeviceId(getDeviceId());
        credentialData.setClientKey(clientKey);
        credentialData.setClientId(clientId);
        credentialData.setClientName(clientName);
        // An unset or empty prefix falls back to CredentialData.getImageBaseUrl(), so the built
        // data never carries an empty prefix.
        credentialData.setImageUrlPrefix(SdkUtils.isNullOrEmpty(imageUrlPrefix) ? CredentialData.getImageBaseUrl() : imageUrlPrefix);
        credentialData.setHostName(hostname);
        credentialData.setVersionName(versionName);
        credentialData.setVersionCode(versionCode);
        credentialData.updateLocation(location);
        return credentialData;
    }

    @Override
    public CredentialDataController updateClientKey(CredentialData credentialData, String clientKey) {
        this.clientKey = clientKey;
        if (credentialData != null) {
            credentialData.setClientKey(clientKey);
        }
        return this;
    }

    @Override
    public CredentialDataController updateClientId(CredentialData credentialData, int clientId) {
        this.clientId = clientId;
        if (credentialData != null) {
            credentialData.setClientId(clientId);
        }
        return this;
    }

    @Override
    public CredentialDataController updateClientName(CredentialData credentialData, String clientName) {
        this.clientName = clientName;
        if (credentialData != null) {
            credentialData.setClientName(clientName);
        }
        return this;
    }

    @Override
    public CredentialDataController updateImageUrlPrefix(CredentialData credentialData, String imageUrlPrefix) {
        this.imageUrlPrefix = imageUrlPrefix;
        // A null or empty prefix is remembered but not written into the given data, which keeps
        // its current prefix. The next loadCredentialData then falls back to the base URL.
        if (credentialData != null && !SdkUtils.isNullOrEmpty(imageUrlPrefix)) {
            credentialData.setImageUrlPrefix(imageUrlPrefix);
        }
        return this;
    }

    @Override
    public CredentialDataController updateClientHostname(CredentialData credentialData, String hostname) {
        this.hostname = hostname;
        if (credentialData != null) {
            credentialData.setHostName(hostname);
        }
        return this;
    }

    @Override
    public CredentialDataController updateVersionName(CredentialData credentialData, String versionName) {
        this.versionName = versionName;
        if (credentialData != null) {
            credentialData.setVersionName(versionName);
        }
        return this;
    }

    @Override
    public CredentialDataController updateVersionCode(CredentialData credentialData, int versionCode) {
        this.versionCode = versionCode;
        if (credentialData != null) {
            credentialData.setVersionCode(versionCode);
        }
        return this;
    }

    @Override
    public CredentialDataController updateLocation(CredentialData credentialData, Location location) {
        this.location = location;
        if (credentialData != null) {
            credentialData.updateLocation(location);
        }
        return this;
    }

    private String getDeviceId() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(DEVICE_ID_KEY, null);
        // The new UUID is stored with apply, which updates the in-memory preferences at once, so
        // the next call in this process already finds it.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID_KEY, deviceId).apply();
        }
        return deviceId;
    }
}
