/*
 * Abstract but with no abstract members, so it exists only to be subclassed. Gson fills the
 * subclass, and the HTTP delegate then calls these hooks on it.
 */
package com.welsavel.sdk.network.response;

import com.welsavel.sdk.network.model.SdkResponse;

import java.util.List;
import java.util.Map;

/**
 * Base of the responses that Gson builds through their type adapters. The hooks do nothing;
 * responses that need the headers or cookies override them.
 */
public abstract class SdkAbsGsonResponse implements SdkResponse {

    @Override
    public void onInflationComplete() {
    }

    @Override
    public void onProcessResponseHeaders(Map<String, List<String>> headers) {
    }

    @Override
    public void onHandleIncomingCookie(String cookie) {
    }
}
