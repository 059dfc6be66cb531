// Stand-in for the payments SDK's payment view (a billing service that cannot be had here): it authorises nothing unless a test sets an authorisation.
package com.selviren.mobile.sdk.api.payments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class KlarnaPaymentView extends FrameLayout {
    /**
     * Not part of the SDK's view: here the only source of an authorization token, shared by all
     * views.
     */
    private static String testAuthorizationToken;

    private final List<KlarnaPaymentViewCallback> callbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String category;
    private String clientToken;
    private boolean loaded;

    public KlarnaPaymentView(Context context) {
        super(context);
    }

    public KlarnaPaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static synchronized void setTestAuthorization(String authorizationToken) {
        testAuthorizationToken = authorizationToken;
    }

    private static synchronized String testAuthorization() {
        return testAuthorizationToken;
    }

    public void registerPaymentViewCallback(KlarnaPaymentViewCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterPaymentViewCallback(KlarnaPaymentViewCallback callback) {
        callbacks.remove(callback);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void initialize(String clientToken, String returnUrl) {
        if (clientToken == null || clientToken.isEmpty()) {
            error("InvalidClientTokenError", "No client token was given", true);
            return;
        }
        this.clientToken = clientToken;
        loaded = false;
        post(callback -> callback.onInitialized(this));
    }

    public void load(String sessionData) {
        if (clientToken == null) {
            error("NotInitializedError", "The view is not initialized", false);
            return;
        }
        loaded = true;
        post(callback -> callback.onLoaded(this));
    }

    /**
     * Unlike the SDK, nothing is shown or sent: sessionData is ignored and approval just means a
     * test token was set.
     */
    public void authorize(boolean autoFinalize, String sessionData) {
        if (!loaded) {
            error("NotLoadedError", "The view is not loaded", false);
            return;
        }
        final String token = testAuthorization();
        post(callback -> callback.onAuthorized(this, token != null, token, token != null && !autoFinalize));
    }

    private void error(String name, String message, boolean fatal) {
        KlarnaPaymentsSDKError error = new KlarnaPaymentsSDKError(name, message, fatal);
        post(callback -> callback.onErrorOccurred(this, error));
    }

    private interface Event {
        void send(KlarnaPaymentViewCallback callback);
    }

    private void post(Event event) {
        mainHandler.post(() -> {
            for (KlarnaPaymentViewCallback callback : new ArrayList<>(callbacks)) {
                event.send(callback);
            }
        });
    }
}
