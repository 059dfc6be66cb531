// Stand-in for the QuantumMetric session-analytics SDK: no QuantumMetric service here, so no session (and no session cookie) is ever opened; events are kept locally.
package com.quantummetric.instrument;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public final class QuantumMetric {
    private static final List<SessionCookieOnChangeListener> listeners = new ArrayList<>();
    private static final List<String> events = new ArrayList<>();
    private static boolean started;

    private final String subscription;
    private final String uid;
    private final Context context;
    private String browserName;

    private QuantumMetric(String subscription, String uid, Context context) {
        this.subscription = subscription;
        this.uid = uid;
        this.context = context;
    }

    public static QuantumMetric initialize(String subscription, String uid, Context context) {
        return new QuantumMetric(subscription, uid, context);
    }

    public QuantumMetric withBrowserName(String browserName) {
        this.browserName = browserName;
        return this;
    }

    public void start() {
        synchronized (QuantumMetric.class) {
            started = true;
        }
    }

    public static synchronized void sendEvent(int eventId, String value) {
        if (started) {
            events.add(eventId + "=" + value);
        }
    }

    public static Interceptor getOkHttp3Interceptor() {
        // In this stub each request passes on unchanged, while the real QuantumMetric interceptor
        // records the app's network calls into the session.
        return chain -> chain.proceed(chain.request());
    }

    /**
     * In this stub the listener is kept but never called, because no session ever opens; the real
     * SDK calls onChange when the session cookie changes.
     */
    public static synchronized void addSessionCookieOnChangeListener(SessionCookieOnChangeListener listener) {
        listeners.add(listener);
    }
}
