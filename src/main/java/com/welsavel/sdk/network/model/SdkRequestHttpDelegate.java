package com.welsavel.sdk.network.model;

import android.content.Context;

import java.util.concurrent.Future;

/**
 * Implementations of this interface handle sending a request via HTTP and getting back
 * an un-marshaled response.
 *
 * @param <R> the Type of response that will be returned from the underlying HTTP client; will implement
 *    {@link com.welsavel.sdk.network.model.SdkResponse}.
 */
public interface SdkRequestHttpDelegate<R extends SdkResponse> {

    /**
     * Takes care of issuing any HTTP requests (GET/POST, etc.) using whatever library implementation
     * is used underneath and returns an instance of <code>Future<T></code>.
     *
     * For example, for a concrete implementation using the Ion HTTP library, this method would be responsible
     * for building a request using ion and then sending that request. Next, it would return an Ion-derived future
     * (an <code>SimpleFuture<R></code>).
     *
     * @param context the application context, must not be null
     * @param httpMethod the HTTP method, either GET or POST, must not be null
     * @param requestName a descriptive name for the underlying request
     * @param requestUrl the full request URL, either a GET URL or the URL to POST to, must not be null
     * @param requestFormBody byte array of encoded form body data (if the request is a POST); may be null if it's a GET
     * @param requestCallback the SdkRequestCallback instance to invoke methods on, may be null
     * @return a Future for the response
     */
    Future<R> sendRequest(
        Context context,
        HttpMethod httpMethod,
        String requestName,
        String requestUrl,
        byte[] requestFormBody,
        SdkRequestCallback<R> requestCallback);


    /**
     * Takes care of issuing any HTTP requests (GET/POST, etc.) using whatever library implementation
     * is used underneath but do it synchronously/blocking.
     *
     * @param context the application context, must not be null
     * @param httpMethod the HTTP method, either GET or POST, must not be null
     * @param requestName a descriptive name for the underlying request
     * @param requestUrl the full request URL, either a GET URL or the URL to POST to, must not be null
     * @param requestFormBody byte array of encoded form body data (if the request is a POST); may be null if it's a GET
     * @param requestCallback the SdkRequestCallback instance to invoke methods on, may be null
     */
    void sendRequestAndWait(
            Context context,
            HttpMethod httpMethod,
            String requestName,
            String requestUrl,
            byte[] requestFormBody,
            SdkRequestCallback<R> requestCallback);

    /**
     * Takes care of issuing any HTTP requests (GET/POST, etc.) using whatever library implementation
     * is used underneath and returns an instance of <code>Future<T></code>.
     *
     * When returning the Future, this will block until the Future is complete.
     *
     * @param context the application context, must not be null
     * @param httpMethod the HTTP method, either GET or POST, must not be null
     * @param requestName a descriptive name for the underlying request
     * @param requestUrl the full request URL, either a GET URL or the URL to POST to, must not be null
     * @param requestFormBody byte array of encoded form body data (if the request is a POST); may be null if it's a GET
     * @return The Type R which extends <code>SdkResponse</code>.
     * @throws Exception if the request fails
     */
    R getReponseFromRequest(
            Context context,
            HttpMethod httpMethod,
            String requestName,
            String requestUrl,
            byte[] requestFormBody) throws Exception;

    /**
     * Allows specifying a request-specific timeout. A value of 0 means no timeout, otherwise
     * the value is in milliseconds.
     *
     * The base implementation stores the timeout value, but implementations must ensure they
     * apply it to a Request/Client instance.
     *
     * @param timeoutInMillis the desired timeout.
     */
    void setRequestTimeout(long timeoutInMillis);
}
