// Stand-in for the EZ App framework's object store in shared preferences (JSON with the object's class).
package com.nestorledon.ezapp.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class PreferencesRepository {
    private static final Gson gson = new Gson();

    private PreferencesRepository() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getData(Context context, Class<T> type, String file, String key) {
        String stored = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            JsonObject entry = JsonParser.parseString(stored).getAsJsonObject();
            Class<?> storedType = Class.forName(entry.get("class").getAsString());
            if (!type.isAssignableFrom(storedType)) {
                return null;
            }
            return (T) gson.fromJson(entry.get("data"), storedType);
        } catch (RuntimeException | ClassNotFoundException e) {
            return null;
        }
    }

    public static <T> T setData(Context context, Class<T> type, String file, String key, T value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            JsonObject entry = new JsonObject();
            entry.addProperty("class", value.getClass().getName());
            entry.add("data", gson.toJsonTree(value));
            editor.putString(key, entry.toString());
        }
        editor.apply();
        return value;
    }
}
