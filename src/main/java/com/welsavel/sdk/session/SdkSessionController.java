package com.welsavel.sdk.session;

import android.content.Context;

/**
 * SdkSessionController: Used by {@link com.welsavel.sdk.session.SdkSessionManager SdkSessionManager} to
 * generate Session Requests and Logout Requests. A custom implementation can be set on the manager.
 */
public interface SdkSessionController {

    /**
     * Creates a new {@link com.welsavel.sdk.session.SessionRequest SessionRequest} instance.
     *
     * @param context       Context
     * @param requestAsUser True if this request should be treated as a User Session or false for Device Session.
     * @return {@link com.welsavel.sdk.session.SessionRequest SessionRequest}.
     */
    SessionRequest createSessionRequest(Context context, boolean requestAsUser);

    /**
     * Creates a new {@link com.welsavel.sdk.session.LogoutRequest LogoutRequest} instance.
     *
     * @param context Context
     * @return {@link com.welsavel.sdk.session.LogoutRequest LogoutRequest}.
     */
    LogoutRequest createLogoutRequest(Context context);
}
