package com.welsavel.sdk.session;

import android.content.Context;

import com.welsavel.sdk.network.request.SdkIonRequest;

/**
 * LogoutRequest: Used to request a log out by end user.
 */
public class LogoutRequest extends SdkIonRequest {
    public LogoutRequest(Context context) {
        super(context);
    }

    /**
     * The type string is passed to getCallbackForRequest, so subclasses can use it to pick a
     * callback.
     */
    @Override
    public String getRequestType() {
        return "logout";
    }
}
