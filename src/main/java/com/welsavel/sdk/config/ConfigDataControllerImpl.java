/*
 * Chooses between the stored configuration and a fresh fetch through its ConfigDataLoader, and
 * saves every successful fetch so the next call can reuse it.
 */
package com.welsavel.sdk.config;

import com.welsavel.sdk.SdkFeature;
import com.welsavel.sdk.WelsavelSdk;

/**
 * Uses the cached configuration while it is fresh, fetches a new one otherwise and stores it.
 * When the server cannot be reached, a stale cached copy is still better than none.
 */
class ConfigDataControllerImpl implements ConfigDataController {
    private static final String TAG = ConfigDataControllerImpl.class.getSimpleName();

    private final SdkFeature<?> feature;
    private final ConfigDataLoader loader;

    ConfigDataControllerImpl(SdkFeature<?> feature, ConfigDataLoader loader) {
        this.feature = feature;
        this.loader = loader;
    }

    @Override
    public ConfigData loadConfigData() {
        return loadConfigData(ConfigMapDataMode.USE_CACHED_CONFIG_MAP);
    }

    @Override
    public ConfigData loadConfigData(ConfigMapDataMode mode) {
        // The stored copy is read even in skip mode, but it is returned directly only in use-cache
        // mode and only while fresh. An expired or missing copy leads to a fetch.
        ConfigData cached = loader.loadCachedConfigData();
        if (mode != ConfigMapDataMode.SKIP_CACHED_CONFIG_MAP_LOAD && cached != null
                && !cached.configMapExpired(System.currentTimeMillis())) {
            return cached;
        }
        ConfigData fetched = loader.fetchConfigData();
        if (fetched != null) {
            loader.saveConfigData(fetched);
            return fetched;
        }
        WelsavelSdk.getLogger().w(TAG, "Using the cached configuration of " + feature.getIdentifier() + ", if any.");
        // When the fetch fails, use-cache mode returns the stored copy even if expired, or null if
        // there is none. Skip mode returns null.
        return mode == ConfigMapDataMode.SKIP_CACHED_CONFIG_MAP_LOAD ? null : cached;
    }
}
