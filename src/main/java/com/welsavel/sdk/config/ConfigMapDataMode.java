/*
 * Chooses, for each loadConfigData call, whether a fresh cached copy may be used.
 */
package com.welsavel.sdk.config;

/**
 * How the configuration map is loaded: from the cached copy while it is fresh, or always from the
 * server.
 */
public enum ConfigMapDataMode {
    USE_CACHED_CONFIG_MAP,
    SKIP_CACHED_CONFIG_MAP_LOAD
}
