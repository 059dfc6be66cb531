/*
 * A plain factory for session and logout requests: each call builds a new request with the given
 * context, and requestAsUser passes unchanged to the session request.
 */
package com.welsavel.sdk.session;

import android.content.Context;

/**
 * Creates the plain session and logout requests.
 */
class DefaultSdkSessionController implements SdkSessionController {

    @Override
    public SessionRequest createSessionRequest(Context context, boolean requestAsUser) {
        return new SessionRequest(context, requestAsUser);
    }

    @Override
    public LogoutRequest createLogoutRequest(Context context) {
        return new LogoutRequest(context);
    }
}
