/*
 * Sends push registration changes to the SDK server. Both public methods delegate to send, which
 * builds a one-field request whose type is the server command and turns any failure into an
 * IOException.
 */
package com.welsavel.sdk.gcm;

import android.content.Context;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.network.request.SdkIonRequest;

import java.io.IOException;

/**
 * Tells the SDK server about the device's push registration ("push_registration" and
 * "push_unregistration" requests carrying the "push_token"). Runs on the registration task's
 * background thread.
 */
class DefaultRegistrationListener implements GcmRegistrationListener {
    private static final String TAG = DefaultRegistrationListener.class.getSimpleName();
    private static final String PUSH_TOKEN_KEY = "push_token";

    @Override
    public void sendRegIdToServer(Context context, String regId, int attempt, int maxAttempts) throws IOException {
        WelsavelSdk.getLogger().d(TAG, "Sending the registration id to the server, attempt " + attempt + " of " + maxAttempts + ".");
        // attempt and maxAttempts appear only in the log; nothing here retries.
        send(context, "push_registration", regId);
    }

    @Override
    public void unregisterRegIdFromServer(Context context, String regId) throws IOException {
        send(context, "push_unregistration", regId);
    }

    private static void send(Context context, final String requestType, String regId) throws IOException {
        // An anonymous subclass fixes the request type to the command name, because the request
        // reads its type through getRequestType.
        SdkIonRequest request = new SdkIonRequest(context) {
            @Override
            public String getRequestType() {
                return requestType;
            }
        };
        request.addElement(PUSH_TOKEN_KEY, regId);
        try {
            // This synchronous call waits for the server's answer, so it belongs off the main
            // thread; the response itself is not used.
            request.getResponse(context);
        } catch (Exception e) {
            // Every exception, checked or unchecked, is wrapped, so callers see only IOException,
            // with the original kept as the cause.
            throw new IOException("The '" + requestType + "' request failed: " + e.getMessage(), e);
        }
    }
}
