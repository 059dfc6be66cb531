/*
 * Signs each outgoing request with an HMAC-SHA256 digest and sends the inputs alongside it.
 * intercept fixes an access key id and a timestamp in seconds and passes them, with the unmodified
 * request, to generateSignature. It then rebuilds the URL with AccessKeyId, Timestamp and
 * Signature query parameters and adds a User-Agent header. generateSignature must append
 * AccessKeyId and Timestamp in the same order as intercept, so the signed query equals the sent
 * query minus its trailing Signature parameter.
 */
package com.obreria.android.rest;

import com.google.android.gms.common.util.Hex;
import com.obreria.android.Application;
import com.obreria.android.R;
import com.obreria.android.network.NetworkUtilitiesKt;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class HmacSignatureInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String accessKeyId = String.format("%s%s", "ANDROID", "8.0.6");
        // Integer division gives whole seconds, so 12345678 ms becomes "12345".
        String timestamp = "" + System.currentTimeMillis() / 1000;
        // The digest is taken over the request as it arrived, before any of the three parameters
        // are added.
        String generatedSignature = generateSignature(chain.request(), accessKeyId, timestamp);

        Request request = chain.request();
        HttpUrl httpUrl = request.url()
                .newBuilder()
                .addQueryParameter("AccessKeyId", accessKeyId)
                .addQueryParameter("Timestamp", timestamp)
                .addQueryParameter("Signature", generatedSignature)
                .build();
        Request newRequest = request.newBuilder()
                .url(httpUrl)
                .addHeader("User-Agent", NetworkUtilitiesKt.getUserAgent())
                .build();

        return chain.proceed(newRequest);
    }

    private String generateSignature(Request request, String accessKeyId, String timestamp) {
        String url = request.url().host();
        String method = request.method();
        String uri = request.url().encodedPath();
        HttpUrl clonedURL = request.url()
                .newBuilder()
                .addQueryParameter("AccessKeyId", accessKeyId)
                .addQueryParameter("Timestamp", timestamp)
                .build();
        String queryParams = clonedURL.encodedQuery();

        // The string to sign is a leading newline, then method, host, encoded path and encoded
        // query, each separated by a newline; a GET of /api/deals yields
        // "\nGET\n<host>\n/api/deals\nAccessKeyId=...&Timestamp=...".
        String stringToSign = "\n" + method + "\n" + url + "\n" + uri + "\n" + queryParams;

        String HMAC_SHA256_ALGORITHM = "HmacSHA256";

        // The HMAC key is the text of a string resource, turned into bytes below.
        String key = Application.getContext().getString(R.string.analytics_tracking_id);

        Mac mac = null;
        try {
            mac = Mac.getInstance(HMAC_SHA256_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            Timber.e(e);
        }
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), HMAC_SHA256_ALGORITHM);
        if(mac != null) {
            try {
                mac.init(secretKey);
            } catch (InvalidKeyException e) {
                Timber.e(e);
            }
        }

        // If Mac.getInstance failed, mac is still null, the digest is an empty array and the hex
        // signature is empty.
        byte[] digest = mac != null? mac.doFinal(stringToSign.getBytes()) : new byte[]{};
        return Hex.bytesToStringLowercase(digest);
    }

}
