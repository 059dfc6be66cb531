package com.welsavel.sdk.network.model;

/**
 * Turns the body of an HTTP response into a response object.
 *
 * @param <R> the response type
 */
public interface SdkResponseStreamer<R extends SdkResponse> {

    /**
     * @param body the response body as text
     * @return the parsed response
     * @throws Exception if the body cannot be parsed
     */
    R streamResponse(String body) throws Exception;
}
