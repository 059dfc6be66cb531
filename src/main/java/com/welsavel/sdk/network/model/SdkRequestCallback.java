package com.welsavel.sdk.network.model;

/**
 * Receives the outcome of an asynchronous SDK request.
 *
 * @param <R> the response type
 */
public interface SdkRequestCallback<R extends SdkResponse> {

    /**
     * The request succeeded with an HTTP 200 and a parsed response.
     */
    void onComplete(R response);

    /**
     * The server answered with a status other than 200.
     */
    void onError(int errorCode, String message);

    /**
     * The server answered with a status other than 200; the exception carries the details.
     */
    void onError(int errorCode, String message, Exception exception);

    /**
     * The request could not be sent, or no response could be parsed.
     */
    void onFatalError(Exception exception);
}
