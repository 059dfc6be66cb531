package com.welsavel.sdk.session;

import android.content.Context;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.SdkFeature;
import com.welsavel.sdk.config.ConfigManager;
import com.welsavel.sdk.network.model.SdkRequestCallback;
import com.welsavel.sdk.network.model.SdkResponse;
import com.welsavel.sdk.network.response.SdkGsonDefaultResponse;
import com.welsavel.sdk.persistence.SdkPrefsAdapterImpl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * SdkSessionManager: Responsible for managing the device or user session.
 *
 */
public class SdkSessionManager {
    private static final String LOG_TAG = SdkSessionManager.class.getSimpleName();
    public static final String ID_KEY = LOG_TAG + ".Id";
    public static final String TOKEN_KEY = LOG_TAG + ".Token";
    public static final String TIMESTAMP_KEY = LOG_TAG + ".Timestamp";


    /**
     * Utilize SessionEventListener to monitor session actions and response states.
     */
    public static interface SessionEventListener {
        // request state notices
        void onLogoutComplete();

        void onLogoutError(int errorCode, String errorMessage, Exception ex);

        void onFatalLogoutError(Exception ex);

        void onSessionRefreshComplete(SessionType type, String sessionId, String csrfToken, long timestamp);

        void onSessionRefreshError(SessionType type, int errorCode, String message, Exception ex);

        void onFatalSessionRefreshError(SessionType type, Exception ex);
    }

    public static enum SessionType {
        DEVICE_SESSION, USER_SESSION
    }

    /**
     * Holds weak references, so a listener that is no longer strongly held elsewhere is skipped
     * when events are sent; cleared entries are never removed from the set.
     */
    final Set<WeakReference<SessionEventListener>> eventListeners = new HashSet<WeakReference<SessionEventListener>>();
    final AtomicReference<String> sessionId = new AtomicReference<String>(null);
    final AtomicReference<String> csrfToken = new AtomicReference<String>(null);
    /**
     * -1 means no session timestamp has been recorded; clearSessionData resets it to this value.
     */
    final AtomicReference<Long> sessionTimestamp = new AtomicReference<Long>(-1L);
    /**
     * Closed at the start of each synchronous fetch and opened once a response is handled, even a
     * null one, so awaitSessionId does not block forever after a failed fetch.
     */
    final ConditionVariable sessionReady = new ConditionVariable();

    Set<PropertyChangeListener> changeListeners = new HashSet<PropertyChangeListener>();

    Context context;
    SdkSessionController sessionController;
    Future<SdkGsonDefaultResponse> logoutFuture;
    LogoutCallback logoutCallback;
    SessionRefreshCallback refreshCallback;
    SdkPrefsAdapterImpl prefsAdapter;

    boolean initialized = false;
    boolean userLoggedIn = false;

    public static SdkSessionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Sets the Session ID for this manager.
     *
     * @param id New Session ID.
     */
    public synchronized void setId(String id) {
        sessionId.set(id);
    }

    /**
     * Sets the new CSRF Token value.
     *
     * @param token New Token.
     */
    public synchronized void setToken(String token) {
        csrfToken.set(token);
    }

    /**
     * Toggles the state of the the user logged in flag.
     *
     * @param loggedIn True if setup a user session or false for device session.
     */
    public synchronized void setUserLoggedIn(boolean loggedIn) {
        this.userLoggedIn = loggedIn;
    }

    /**
     * Provides a means of recovering the JSESSIONID token from a cookie store.
     *
     * @param cm {@link java.net.CookieStore CookieStore} within which the session cookie is stored.
     */
    public void restoreSessionIdFromCookieStore(CookieStore cm) {
        if (cm != null) {
            try {
                // Cookies are looked up for the configured host plus "/mobile"; a JSESSIONID
                // stored under another path is not found.
                URI uri = URI.create(ConfigManager.getInstance().getHostname() + "/mobile");
                List<HttpCookie> cookies = cm.get(uri);
                if (cookies != null && cookies.size() > 0) {
                    for (HttpCookie c : cookies) {
                        if (c.getName().equals(SessionResponse.JSESSIONID_KEY)) {
                            String value = c.getValue();
                            // Empty values and the literal "none" are not treated as session ids
                            // and leave the current id unchanged.
                            if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("none")) {
                                sessionId.set(value);
                                WelsavelSdk.getLogger().d(LOG_TAG, "Recovered JSESSIONID for '" +
                                        uri + "' from CookieStore.");
                            }
                        }
                    }
                }

            } catch (Exception ignored) {
                WelsavelSdk.getLogger().w(LOG_TAG, "Caught while trying to extract JSESSIONID from CookieStore: " +
                        ignored.getMessage(), ignored);
            }
        }
    }

    /**
     * Sets this instance up for use with other aspects of the SDK.
     *
     * @param feature SdkFeature<?>
     */
    public synchronized SdkSessionManager initialize(SdkFeature<?> feature) {
        // Runs only once; fields already set, such as a controller injected earlier, are kept.
        // Only tearDown resets the initialized flag.
        if (!initialized) {
            //-- (re/initialize) main vars
            if (context == null) {
                context = feature.getContext().getApplicationContext();
            }

            if (sessionController == null) {
                sessionController = new DefaultSdkSessionController();
            }

            if (prefsAdapter == null) {
                prefsAdapter = new SdkPrefsAdapterImpl(feature);
            }

            if (logoutCallback == null) {
                logoutCallback = new LogoutCallback(this);
            }

            if (refreshCallback == null) {
                refreshCallback = new SessionRefreshCallback(this);
            }

            //-- mark initialized
            initialized = true;
        }

        return this;
    }

    /**
     * Replaces the existing {@link #sessionController} with the one provided as an argument to this method.
     *
     * @param controller {@link com.welsavel.sdk.session.SdkSessionController SdkSessionController} implementation for
     *                   you to inject your own version.
     */
    public void setSdkSessionController(SdkSessionController controller) {
        sessionController = controller;
    }

    /**
     * Executes a {@link com.welsavel.sdk.session.SessionRequest SessionRequest} with the responsibility of
     * initiating the underlying User or Device Session.
     *
     * @return boolean true if the request to fetch a session was executed successfully or false if not.
     */
    public synchronized boolean fetchSessionSync() {
        return fetchSessionSync(userLoggedIn);
    }

    /**
     * Executes a {@link com.welsavel.sdk.session.SessionRequest SessionRequest} with the responsibility of
     * initiating the underlying User or Device Session.
     *
     * @param userSession boolean value indicating whether the session is to be that of a user logged in or not.
     * @return boolean True if the request to fetch a session was executed successfully or false if not.
     */
    public synchronized boolean fetchSessionSync(boolean userSession) {
        // Closed before the request so that threads calling awaitSessionId wait for this fetch
        // rather than an earlier one.
        sessionReady.close();

        final SessionType type = (userSession) ? SessionType.USER_SESSION : SessionType.DEVICE_SESSION;

        SessionResponse response = requestSession(userSession);
        handleSessionResponse(response, type);

        // return status of the request
        return (response != null);
    }

    /**
     * This method acts as a convenience method for requesting the session asynchronously. Internally, it calls {@link
     * #requestSessionAsync(boolean) requestSessionAsync} and passes the {@link #userLoggedIn} flag as the method's
     * argument.
     */
    public void fetchSessionAsync() {
        requestSessionAsync(userLoggedIn);
    }

    /**
     * This method will execute an
     * {@link com.welsavel.sdk.session.SessionRequest SessionRequest}
     * asynchronously. Using {@link #initialize(com.welsavel.sdk.SdkFeature) initialize}
     * should be called prior to calling this method.
     *
     * @param userSession boolean value indicating whether the session is to be that of a user logged in or not.
     */
    void requestSessionAsync(boolean userSession) {
        final SessionType type = (userSession) ? SessionType.USER_SESSION : SessionType.DEVICE_SESSION;

        SessionRequest request = createSessionRequest(userSession);
        if (request != null) {
            // The single shared callback holds the session type, so overlapping async requests of
            // different types can report the wrong type.
            refreshCallback.setSessionType(type);
            // Requires initialize to have run first; otherwise refreshCallback and context are
            // null.
            request.make(context, refreshCallback);
        }
    }

    /**
     * Blocks until a session response has been handled.
     *
     * @return returns the session id from the response.
     */
    public String awaitSessionId() {
        sessionReady.block();

        return sessionId.get();
    }

    /**
     * @return requested response, or null if none could be fetched.
     */
    SessionResponse requestSession(boolean userSession) {
        final SessionType type = (userSession) ? SessionType.USER_SESSION : SessionType.DEVICE_SESSION;
        SessionResponse response = null;

        SessionRequest request = createSessionRequest(userSession);
        if (request != null) {
            try {
                response = request.getResponse(context);

            } catch (Exception e) {
                WelsavelSdk.getLogger().e(LOG_TAG, "Caught while attempting to fetch session synchronously: " + e
                        .getMessage(), e);
                // Fatal errors are reported to listeners here, and the method then returns null.
                notifyFatalSessionRefreshError(type, e);
            }
        }

        return response;
    }


    /**
     * @return A newly created request.
     */
    SessionRequest createSessionRequest(boolean userSession) {
        final SessionRequest req = sessionController.createSessionRequest(context, userSession);
        if (req != null) {
            if (userSession) {
                // For user sessions the current session id is sent as the user id; SessionRequest
                // only adds it when its request type matches.
                req.setUserId(sessionId.get());
            } else {
                req.setSessionId(sessionId.get());
            }
        }

        return req;
    }

    /**
     * Internal method used by the {@link #refreshCallback}.
     */
    void handleSessionResponse(SessionResponse response, SessionType type) {
        if (response != null) {
            // set new session id if it exists
            String id = response.getSessionCookie();
            String token = response.getCsrfToken();

            // An empty id or token leaves the stored value unchanged. Listeners are told before
            // the new value is stored, so any listener that reads the manager inside the callback
            // still sees the old value.
            if (!TextUtils.isEmpty(id)) {
                firePropertyChange(ID_KEY, sessionId.get(), id);
                sessionId.set(id);

                long oldTimestamp = sessionTimestamp.get();
                Calendar c = Calendar.getInstance();
                // Timestamp is set in epoch milliseconds, and only when a new session id arrives.
                sessionTimestamp.set(c.getTime().getTime());

                firePropertyChange(TIMESTAMP_KEY, oldTimestamp, sessionTimestamp.get());
            }
            if (!TextUtils.isEmpty(token)) {
                firePropertyChange(TOKEN_KEY, csrfToken.get(), token);
                csrfToken.set(token);
            }

            // Sent even when both values were empty; in that case the arguments are empty strings,
            // not the stored values.
            notifySessionRefreshComplete(type, id, token, sessionTimestamp.get());
        }

        sessionReady.open();
    }

    /**
     * Determines if there is an active session id and csrf token.
     *
     * @return true if there is an active session id and csrf token or false if there isn't.
     */
    public boolean isValid() {
        // Checks for null only, so an empty string set through setId or setToken still counts as
        // valid.
        return (sessionId.get() != null && csrfToken.get() != null);
    }

    /**
     * Logs the user out asynchronously. On success the session data is cleared and a new device session is requested.
     */
    public void logoutUserAsync() {
        LogoutRequest req = sessionController.createLogoutRequest(context);
        if (req != null) {
            // The future is kept so cancelLogout can stop the logout; every callback path clears
            // it again.
            logoutFuture = req.make(context, logoutCallback);
        }
    }

    /**
     * Clears session data.
     */
    public void clearSessionData() {
        firePropertyChange(ID_KEY, sessionId.get(), null);
        firePropertyChange(TOKEN_KEY, csrfToken.get(), null);
        // Change events fire before the values are cleared, so listeners see the old values as
        // still current.
        firePropertyChange(TIMESTAMP_KEY, sessionTimestamp.get(), -1L);

        sessionId.set(null);
        csrfToken.set(null);
        sessionTimestamp.set(-1L);
    }

    /**
     * Cancels the future for the logout (if it exists).
     */
    void cancelLogout() {
        if (logoutFuture != null && !logoutFuture.isCancelled()) {
            logoutFuture.cancel(true);
            // Cleared only when it was not already cancelled; a future that is already cancelled
            // stays referenced.
            logoutFuture = null;
        }
    }

    /**
     * Clears data and properties.
     */
    synchronized void tearDown() {
        clearSessionData();
        cancelLogout();
        userLoggedIn = false;

        sessionController = null;

        logoutCallback = null;
        refreshCallback = null;

        prefsAdapter = null;
        context = null;

        initialized = false;

        // Listeners are dropped, so callers must register again after initialize.
        changeListeners.clear();
        eventListeners.clear();
    }

    public boolean addChangeListener(PropertyChangeListener listener) {
        return changeListeners.add(listener);
    }

    public boolean removeChangeListener(PropertyChangeListener listener) {
        return changeListeners.remove(listener);
    }

    void firePropertyChange(String name, String oldVal, String newVal) {
        for (PropertyChangeListener l : changeListeners) {
            l.propertyChange(new PropertyChangeEvent(this, name, oldVal, newVal));
        }
    }

    void firePropertyChange(String name, long oldVal, long newVal) {
        for (PropertyChangeListener l : changeListeners) {
            l.propertyChange(new PropertyChangeEvent(this, name, oldVal, newVal));
        }
    }

    // -- event listener notification methods -------------------------------------------------------------------------
    public synchronized void addSessionEventListener(SessionEventListener listener) {
        eventListeners.add(new WeakReference<SessionEventListener>(listener));
    }

    void notifyLogoutComplete() {
        for (WeakReference<SessionEventListener> l : eventListeners) {
            SessionEventListener s = l.get();
            if (s != null) {
                s.onLogoutComplete();
            }
        }
    }

    void notifyLogoutError(int responseCode, String responseMessage, Exception ex) {
        for (WeakReference<SessionEventListener> l : eventListeners) {
            SessionEventListener s = l.get();
            if (s != null) {
                s.onLogoutError(responseCode, responseMessage, ex);
            }
        }
    }

    void notifyFatalLogoutError(Exception ex) {
        for (WeakReference<SessionEventListener> l : eventListeners) {
            SessionEventListener s = l.get();
            if (s != null) {
                s.onFatalLogoutError(ex);
            }
        }
    }

    void notifySessionRefreshComplete(SessionType type, String sessionId, String token, long timestamp) {
        for (WeakReference<SessionEventListener> l : eventListeners) {
            SessionEventListener s = l.get();
            if (s != null) {
                s.onSessionRefreshComplete(type, sessionId, token, timestamp);
            }
        }
    }

    void notifySessionRefreshError(SessionType type, int responseCode, String responseMessage, Exception ex) {
        for (WeakReference<SessionEventListener> l : eventListeners) {
            SessionEventListener s = l.get();
            if (s != null) {
                s.onSessionRefreshError(type, responseCode, responseMessage, ex);
            }
        }
    }

    void notifyFatalSessionRefreshError(SessionType type, Exception ex) {
        for (WeakReference<SessionEventListener> l : eventListeners) {
            SessionEventListener s = l.get();
            if (s != null) {
                s.onFatalSessionRefreshError(type, ex);
            }
        }
    }

    // lazy loaded Singleton instance
    static final class InstanceHolder {
        /**
         * The holder class is not loaded until getInstance is first called, and the JVM's class
         * initialization makes creating the instance thread-safe.
         */
        private static final SdkSessionManager INSTANCE = new SdkSessionManager();
    }

    /**
     * Used to process the service of {@link com.welsavel.sdk.session.SessionRequest SessionRequest}. It's used with or
     * without the user id.
     */
    static class SessionRefreshCallback implements SdkRequestCallback<SessionResponse> {
        private final SdkSessionManager owner;
        private SessionType sessionType;

        public SessionRefreshCallback(SdkSessionManager owner) {
            this.owner = owner;
        }

        /**
         * Sets whether the next response belongs to a user or a device session.
         *
         * @param sessionType set prior to the callback.
         */
        public void setSessionType(SessionType sessionType) {
            this.sessionType = sessionType;
        }

        @Override
        public void onComplete(SessionResponse response) {
            handleResponse(response);
        }

        public void handleResponse(SessionResponse response) {
            owner.handleSessionResponse(response, sessionType);
        }

        @Override
        public void onError(int errorCode, String message) {
            owner.notifySessionRefreshError(sessionType, errorCode, message, null);
        }

        @Override
        public void onError(int errorCode, String message, Exception ex) {
            owner.notifySessionRefreshError(sessionType, errorCode, message, ex);
        }

        @Override
        public void onFatalError(Exception ex) {
            owner.notifyFatalSessionRefreshError(sessionType, ex);
        }
    }

    /**
     * Used to process the service of {@link com.welsavel.sdk.session.LogoutRequest LogoutRequest}.
     */
    static class LogoutCallback implements SdkRequestCallback<SdkGsonDefaultResponse> {
        private final SdkSessionManager owner;

        public LogoutCallback(SdkSessionManager owner) {
            this.owner = owner;
        }

        @Override
        public void onComplete(SdkGsonDefaultResponse response) {
            handleLogoutResponse(response);
        }

        public void handleLogoutResponse(SdkGsonDefaultResponse response) {
            // Also runs on success; this cancels the already completed future and drops the
            // reference to it.
            owner.cancelLogout();

            // clear all session data
            owner.clearSessionData();

            // notify listeners we're complete and over now
            owner.notifyLogoutComplete();

            // start a new device session
            owner.requestSessionAsync(false);
        }

        @Override
        public void onFatalError(Exception ex) {
            owner.cancelLogout();

            owner.notifyFatalLogoutError(ex);
        }

        @Override
        public void onError(int errorCode, String message) {
            owner.cancelLogout();

            owner.notifyLogoutError(errorCode, message, null);
        }

        @Override
        public void onError(int errorCode, String message, Exception ex) {
            owner.cancelLogout();

            owner.notifyLogoutError(errorCode, message, ex);
        }
    }
}
