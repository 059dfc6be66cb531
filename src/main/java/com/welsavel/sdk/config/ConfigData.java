/*
 * Holds a string-to-string config map together with an expiration time and a TTL in milliseconds;
 * package-private setters fill it and public getters read it.
 */
package com.welsavel.sdk.config;

import java.util.HashMap;
import java.util.Map;

public class ConfigData {

    private final HashMap<String, String> configMap = new HashMap<>();
    private long expirationMs;
    private long ttlMs;

    ConfigData() {

    }

    void setConfigMapExpirationMs(final long expirationMs) {
        this.expirationMs = expirationMs;
    }

    void setConfigMapTtlMs(final long ttlMs) {
        this.ttlMs = ttlMs;
    }

    void addToConfigMap(final Map<String, String> mapping) {
        if (mapping != null && mapping.size() > 0) {
            configMap.putAll(mapping);
        }
    }

    public long getConfigMapExpirationMs() {
        return expirationMs;
    }

    public long getConfigMapTtlMs() {
        return ttlMs;
    }

    public Map<String, String> getConfigMap() {
        return configMap;
    }

    /**
     * Expired only once expirationMs is strictly before nowMs: an expirationMs of 1000 is not
     * expired at 1000 but is at 1001.
     */
    public boolean configMapExpired(final long nowMs) {
        return (expirationMs < nowMs);
    }

}
