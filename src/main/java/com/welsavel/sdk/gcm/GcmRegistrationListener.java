package com.welsavel.sdk.gcm;

import android.content.Context;

import java.io.IOException;

/**
 * To keep this library as light weight as possible and to leave the JSON format (or whatever format those URLs need)
 * decoupled, a listener is supplied to allow consumers to hook in the registration response and send it to their
 * own servers.
 */
public interface GcmRegistrationListener {

    /**
     * Initial GCM registration Id push. Called when a new registration Id has been obtained.
     * If error occurs, retry up to the max attempts configured in the {@link GcmRegistrar}.
     *
     * @param context Application context from {@link GcmRegistrar}
     * @param regId String GCM registration id
     * @param attempt int current attempt at contacting the server
     * @param maxAttempts int max number of retry attempts (defaults to 5)
     */
    void sendRegIdToServer(Context context, String regId, int attempt, int maxAttempts) throws IOException;

    /**
     * Remove the old registration Id from this context device at the registration servers.
     *
     * @param context Application context from {@link GcmRegistrar}
     * @param regId String current registration id
     */
    void unregisterRegIdFromServer(Context context, String regId) throws IOException;

}
