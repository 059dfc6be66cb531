// Stand-in for the Bazaarvoice SDK's analytics pixel: posts each tracked event to the reviews host.
package com.bazaarvoice.bvandroidsdk;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BVPixel {
    private static BVPixel instance;

    private final BVSDK bvsdk;

    private BVPixel(BVSDK bvsdk) {
        this.bvsdk = bvsdk;
    }

    public static synchronized BVPixel getInstance() {
        if (instance == null) {
            instance = new BVPixel(BVSDK.getInstance());
        }
        return instance;
    }

    public void track(BVTransactionEvent event) {
        Request request = new Request.Builder()
                .url(BVSDK.BASE_URL + "event")
                .post(RequestBody.create(event.toJson().toString(), MediaType.get("application/json; charset=utf-8")))
                .build();
        bvsdk.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("BVPixel", "Event not sent", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
