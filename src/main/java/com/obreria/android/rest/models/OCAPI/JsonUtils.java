package com.obreria.android.rest.models.OCAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import timber.log.Timber;

/**
 * This JSON utils class provides functionality to detect the "type" of a json payload.
 * It is either an object, an array or neither.
 */
public final class JsonUtils {

    /**
     * Stateless holder for getJsonType; getMapFromJson is static and needs no instance.
     */
    public static final JsonUtils INSTANCE = new JsonUtils();

    private JsonUtils() {
    }

    /**
     * Get JsonType from passed JSON string.
     *
     * @param jsonString valid json string
     * @returns json type
     */
    public final JsonType getJsonType(String jsonString) {
        JsonType type;
        try {
            // nextValue reads only the first value. Trailing text after it is not checked, so
            // "{}x" still counts as OBJECT.
            Object json = new JSONTokener(jsonString).nextValue();

            if (json instanceof JSONObject) {
                type = JsonType.OBJECT;
            } else if (json instanceof JSONArray) {
                type = JsonType.ARRAY;
            } else {
                // Strings, numbers, booleans and JSON null all land here, the same as unparseable
                // input.
                type = JsonType.NONE;
            }
        } catch (JSONException exc) {
            // A parse error is logged and reported as NONE rather than thrown, so callers must
            // treat NONE as both "scalar" and "invalid".
            type = JsonType.NONE;
            Timber.e(exc);
        }

        return type;
    }

    /**
     * Returns null only for a null input. Malformed JSON is logged and yields an empty or partly
     * filled map, so callers cannot tell a parse failure from an empty object.
     */
    public final static Map getMapFromJson(String jsonString) {
        if (jsonString == null)
            return null;

        Map map = new HashMap();

        try {
            JSONObject obj = new JSONObject(jsonString);
            JSONArray keys = obj.names();
            // names() returns null for an empty object, so without this check "{}" would throw and
            // the empty map would be returned only through the catch.
            if (keys != null) {
                int keysLength = keys.length();
                for (int i = 0; i < keysLength; i++) {
                    String k = keys.getString(i);
                    // opt returns null for a missing key. A JSON null comes back as a sentinel
                    // object, not Java null, so it passes the null check and is stored by its
                    // toString text.
                    Object v = obj.opt(k);

                    if (v != null) {
                        // Every value is flattened to a string, so nested objects and arrays are
                        // stored as their JSON text and numbers lose their type.
                        map.put(k, v.toString());
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }

        return map;
    }

    public enum JsonType {

        ARRAY,
        OBJECT,
        NONE
    }

}
