// Stand-in for the messaging SDK's connection to its service (messaging.example): the device's contact, and the HTTP calls.
package com.pritevan.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class CordialNetwork {
    public static final HttpUrl BASE_URL = HttpUrl.get("https://messaging.example/");
    public static final Gson GSON = new Gson();

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String deviceId = UUID.randomUUID().toString();
    private static String primaryKey;
    private static String pushToken;
    private static Double longitude;
    private static Double latitude;

    private CordialNetwork() {
    }

    public interface Reply {
        void onSuccess(String body);

        void onFailure(String error);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static synchronized String getPrimaryKey() {
        return primaryKey;
    }

    public static synchronized void setPrimaryKey(String key) {
        primaryKey = key;
    }

    public static synchronized String getPushToken() {
        return pushToken;
    }

    public static synchronized void setPushToken(String token) {
        pushToken = token;
    }

    public static synchronized void setLocation(double lon, double lat) {
        longitude = lon;
        latitude = lat;
    }

    public static synchronized Double getLongitude() {
        return longitude;
    }

    public static synchronized Double getLatitude() {
        return latitude;
    }

    public static void post(String path, JsonElement body, Reply reply) {
        send(new Request.Builder().url(BASE_URL.resolve(path)).post(RequestBody.create(body.toString(), JSON)).build(), reply);
    }

    public static void get(HttpUrl url, Reply reply) {
        send(new Request.Builder().url(url).get().build(), reply);
    }

    public static void delete(HttpUrl url, Reply reply) {
        send(new Request.Builder().url(url).delete().build(), reply);
    }

    private static void send(Request request, Reply reply) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(reply, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    String body = r.body() != null ? r.body().string() : "";
                    if (r.isSuccessful()) {
                        deliver(reply, body, null);
                    } else {
                        deliver(reply, null, "HTTP " + r.code() + " from " + request.url().encodedPath());
                    }
                }
            }
        });
    }

    private static void deliver(Reply reply, String body, String error) {
        if (error != null) {
            Log.w("CordialNetwork", error);
        }
        if (reply == null) {
            return;
        }
        mainHandler.post(() -> {
            if (error == null) {
                reply.onSuccess(body);
            } else {
                reply.onFailure(error);
            }
        });
    }
}
