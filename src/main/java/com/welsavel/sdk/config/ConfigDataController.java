package com.welsavel.sdk.config;

/**
 * Loads the SDK's configuration data.
 */
public interface ConfigDataController {

    /**
     * Loads the configuration, using the cached copy while it has not expired.
     *
     * @return the configuration, or null if none could be loaded
     */
    ConfigData loadConfigData();

    /**
     * @return the configuration, or null if none could be loaded
     */
    ConfigData loadConfigData(ConfigMapDataMode mode);
}
