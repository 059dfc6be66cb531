// Stand-in for QuantumMetric's listener told when the recording session (cookie and user id) changes.
package com.quantummetric.instrument;

public abstract class SessionCookieOnChangeListener {
    protected abstract void onChange(String currentSessionCookie, String userId);
}
