// Stand-in for the push SDK's shared helpers.
package com.evdenor.manager;

import org.json.JSONObject;

final class PIOCommonUtils {
    private PIOCommonUtils() {
    }

    static String optString(JSONObject json, String key) {
        return json == null || json.isNull(key) ? null : json.optString(key);
    }
}
