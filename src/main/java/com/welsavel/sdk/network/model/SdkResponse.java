package com.welsavel.sdk.network.model;

import java.util.List;
import java.util.Map;

/**
 * A response un-marshaled from an SDK request. The HTTP delegate hands it the response headers and
 * every incoming cookie after the body has been parsed.
 */
public interface SdkResponse {

    /**
     * Called once the body has been parsed into this response.
     */
    void onInflationComplete();

    /**
     * @param headers every response header, by name
     */
    void onProcessResponseHeaders(Map<String, List<String>> headers);

    /**
     * @param cookie the value of one Set-Cookie header
     */
    void onHandleIncomingCookie(String cookie);
}
