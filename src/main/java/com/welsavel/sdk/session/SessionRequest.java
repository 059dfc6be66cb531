/*
 * Builds a session request whose reply is parsed into a SessionResponse, picks its request type
 * from a boolean, and carries optional session or user id elements. Its Gson builder gets the
 * SessionResponse adapter, which reads the CSRF token from the body.
 */
package com.welsavel.sdk.session;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.welsavel.sdk.network.request.SdkAbsIonRequest;
import com.welsavel.sdk.utility.SdkUtils;

/**
 * SessionRequest: Handles requesting a device or user session.
 *
 */
public class SessionRequest extends SdkAbsIonRequest<SessionResponse> {

    public static final String TYPE_USER_SESSION = "device_session";
    public static final String TYPE_DEVICE_SESSION = "device_session";

    public static final String SESSION_ID_KEY = "session_id";
    public static final String USER_ID_KEY = "user_id";

    /**
     * Starts as the device type; both constructors then overwrite it through
     * setUserSessionRequest.
     */
    private String requestType = TYPE_DEVICE_SESSION;

    public SessionRequest(Context context) {
        this(context, false);
    }

    public SessionRequest(Context context, boolean isUserSessionRequest) {
        super(context, SessionResponse.class);
        // Runs after the superclass constructor, so requestType is set before any id setter can
        // run.
        setUserSessionRequest(isUserSessionRequest);
    }

    @Override
    protected void onConfigureGson(GsonBuilder builder) {
        // Keeps the base Gson setup and then adds the adapter that parses SessionResponse.
        super.onConfigureGson(builder);
        final SessionResponse.SessionResponseTypeAdapter adapter = new SessionResponse.SessionResponseTypeAdapter();
        builder.registerTypeAdapter(SessionResponse.class, adapter);
    }

    /**
     * Selects the user session type when the argument is true, otherwise the device session type.
     */
    public void setUserSessionRequest(boolean requestUserSession) {
        // pick the request type matching the requested session kind
        requestType = requestUserSession ? TYPE_USER_SESSION : TYPE_DEVICE_SESSION;
    }

    @Override
    public String getRequestType() {
        return requestType;
    }

    public void setSessionId(String sessionId) {
        // Adds the session_id element only when SdkUtils.isNullOrEmpty rejects the id, so an
        // absent id adds nothing.
        if (!SdkUtils.isNullOrEmpty(sessionId)) {
            addElement(SESSION_ID_KEY, sessionId);
        }
    }

    public void setUserId(String userId) {
        if (requestType.equals(TYPE_USER_SESSION)) {
            addElement(USER_ID_KEY, userId);
        }
    }
}
