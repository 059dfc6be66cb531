/*
 * Passed to SdkRequest's make, makeAndWait and getResponse overloads and to
 * isOutgoingRequestValid.
 */
package com.welsavel.sdk.network.model;

/**
 * The HTTP methods a request can be sent with: POST carries the "j" JSON payload to the mobile
 * endpoint, GET calls the REST URL built from path segments and query parameters.
 */
public enum HttpMethod {
    GET,
    POST
}
