/*
 * Reads and writes the configuration in two JSON shapes. The server's answer has a ttl in seconds,
 * while the stored copy has ttl_ms and an absolute expiration_ms. fetchConfigData turns the answer
 * into a ConfigData that expires at fetch time plus the ttl, saveConfigData writes it to the cache
 * file, and loadCachedConfigData rebuilds the same ConfigData from that file. This way the
 * expiration fixed at fetch time survives restarts. Failures in any step are logged and returned
 * as null, never thrown.
 */
package com.welsavel.sdk.config;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welsavel.sdk.SdkFeature;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.network.request.SdkIonRequest;
import com.welsavel.sdk.network.response.SdkGsonDefaultResponse;
import com.welsavel.sdk.utility.GsonParserUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Fetches the configuration map from the server ("config" request: a "config_map" object of
 * strings and a "ttl" in seconds) and keeps a copy in the feature's files as
 * {@link ConfigManager#CONFIG_MAP_FILE_NAME}.
 */
class ConfigDataLoader {
    private static final String TAG = ConfigDataLoader.class.getSimpleName();
    private static final String REQUEST_TYPE = "config";
    private static final String CONFIG_MAP_KEY = "config_map";
    private static final String TTL_KEY = "ttl";
    private static final String EXPIRATION_KEY = "expiration_ms";
    private static final String TTL_MS_KEY = "ttl_ms";
    /**
     * Used when the answer has no ttl: 24 hours, or 86,400 seconds.
     */
    private static final long DEFAULT_TTL_SECONDS = TimeUnit.HOURS.toSeconds(24);

    private final SdkFeature<?> feature;

    ConfigDataLoader(SdkFeature<?> feature) {
        this.feature = feature;
    }

    /**
     * @return the configuration from the server, or null when the request fails
     */
    ConfigData fetchConfigData() {
        Context context = feature.getContext();
        try {
            // An anonymous request whose only change is the request type. Its getResponse result
            // is handled right here.
            SdkGsonDefaultResponse response = new SdkIonRequest(context) {
                @Override
                public String getRequestType() {
                    return REQUEST_TYPE;
                }
            }.getResponse(context);
            JsonElement json = response != null ? response.getResponse() : null;
            // A missing response, or a root that is not a JSON object, counts as a failed fetch.
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            JsonObject root = json.getAsJsonObject();
            // Example: a ttl of 3600 gives a ttlMs of 3,600,000, so the data expires one hour
            // after this line runs. Without a ttl, ttlMs is 86,400,000.
            long ttlMs = TimeUnit.SECONDS.toMillis(GsonParserUtils.getAsLong(root, TTL_KEY, DEFAULT_TTL_SECONDS));
            return newConfigData(GsonParserUtils.getAsJsonObject(root, CONFIG_MAP_KEY), ttlMs, System.currentTimeMillis() + ttlMs);
        } catch (Exception e) {
            WelsavelSdk.getLogger().e(TAG, "Could not fetch the configuration: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * @return the stored copy, expired or not, or null when there is none
     */
    ConfigData loadCachedConfigData() {
        File file = getCacheFile();
        if (!file.exists()) {
            return null;
        }
        // Reads the file as UTF-8 to match how saveConfigData writes it, and try-with-resources
        // closes it on every path.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            // A root that is not an object makes getAsJsonObject throw, and the catch below turns
            // that into null like any other unreadable file.
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            // Missing ttl_ms or expiration_ms keys read as 0.
            return newConfigData(GsonParserUtils.getAsJsonObject(root, CONFIG_MAP_KEY),
                    GsonParserUtils.getAsLong(root, TTL_MS_KEY, 0L),
                    GsonParserUtils.getAsLong(root, EXPIRATION_KEY, 0L));
        } catch (Exception e) {
            WelsavelSdk.getLogger().w(TAG, "Could not read the cached configuration: " + e.getMessage(), e);
            return null;
        }
    }

    void saveConfigData(ConfigData configData) {
        // Builds the stored JSON by hand from the map. A null value becomes JSON null and reads
        // back as null.
        JsonObject root = new JsonObject();
        JsonObject map = new JsonObject();
        for (Map.Entry<String, String> entry : configData.getConfigMap().entrySet()) {
            map.addProperty(entry.getKey(), entry.getValue());
        }
        root.add(CONFIG_MAP_KEY, map);
        root.addProperty(TTL_MS_KEY, configData.getConfigMapTtlMs());
        root.addProperty(EXPIRATION_KEY, configData.getConfigMapExpirationMs());
        File file = getCacheFile();
        // Creates any missing directories above the file. Its result is not checked, so a failure
        // shows up as the write error below.
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(root.toString());
        } catch (Exception e) {
            // A failed write only loses the cached copy; the caller still gets the fetched data.
            WelsavelSdk.getLogger().w(TAG, "Could not store the configuration: " + e.getMessage(), e);
        }
    }

    private ConfigData newConfigData(JsonObject map, long ttlMs, long expirationMs) {
        ConfigData configData = new ConfigData();
        Map<String, String> mapping = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, JsonElement> entry : map.entrySet()) {
                JsonElement value = entry.getValue();
                // Strings and numbers keep their text, so 5 becomes "5". A nested object or array
                // keeps its JSON text, such as [1,2], and JSON null becomes null.
                mapping.put(entry.getKey(), value == null || value.isJsonNull() ? null
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        configData.addToConfigMap(mapping);
        configData.setConfigMapTtlMs(ttlMs);
        configData.setConfigMapExpirationMs(expirationMs);
        return configData;
    }

    private File getCacheFile() {
        return new File(feature.getContext().getFilesDir(), ConfigManager.CONFIG_MAP_FILE_NAME);
    }
}
