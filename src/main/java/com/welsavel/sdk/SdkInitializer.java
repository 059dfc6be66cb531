/*
 * The core SDK feature: its background step sets up ConfigManager with this feature, requests the
 * location and returns whether the config data loaded. Its identifier and version come from
 * welsavelSdk when that is set, and from fixed fallbacks otherwise.
 */
package com.welsavel.sdk;

import com.welsavel.sdk.config.ConfigManager;

/**
 * The core step every feature waits for: it hooks the ConfigManager up to the SDK, loads the
 * remote configuration and asks for the device's location.
 */
class SdkInitializer extends SdkFeature<Boolean> {

    @Override
    protected Boolean doInBackground() {
        // The manager returned by initialize is the one used for the next two calls.
        ConfigManager configManager = ConfigManager.getInstance().initialize(this);
        configManager.fetchLocation();
        return configManager.loadConfigData();
    }

    @Override
    public String getIdentifier() {
        return welsavelSdk != null ? welsavelSdk.getIdentifier() : "com.welsavel.sdk:sdk-android-core";
    }

    @Override
    public String getVersion() {
        return welsavelSdk != null ? welsavelSdk.getVersion() : "";
    }
}
