package com.welsavel.sdk.network.net_delegate;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.config.ConfigManager;
import com.welsavel.sdk.network.model.HttpMethod;
import com.welsavel.sdk.network.model.SdkRequestCallback;
import com.welsavel.sdk.network.model.SdkResponse;
import com.welsavel.sdk.network.model.SdkResponseException;
import com.welsavel.sdk.network.streamer.SdkIonResponseStreamer;
import com.welsavel.sdk.utility.SdkUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.future.SimpleFuture;
import com.koushikdutta.async.future.TransformFuture;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.ion.HeadersResponse;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.loader.AsyncHttpRequestFactory;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.http.NameValuePair;

/**
 * Delegates to the Ion HTTP client underneath.
 *
 * This implementation uses Ion for requests.
 * By default it uses the default Ion instance, but for use within a larger app, you'll
 * want to use {@link com.welsavel.sdk.network.net_delegate.SdkIonRequestHttpDelegate#SdkIonRequestHttpDelegate(android.content.Context, com.google.gson.Gson, com.koushikdutta.ion.Ion, com.welsavel.sdk.config.ConfigManager, Class)}
 * instead in order to make use of any external ion configurations.
 *
 * @param <R> Response with type extending {@link com.welsavel.sdk.network.model.SdkResponse}.
 */
public class SdkIonRequestHttpDelegate<R extends SdkResponse> extends SdkGsonRequestHttpDelegate<R, SdkIonResponseStreamer<R>> {

    private static final String TAG = "SdkIonRequestHttpDelegate";

    public static final String SET_COOKIE_HEADER_KEY = "Set-Cookie";

    private Ion ion;

    SdkIonResponseStreamer<R> ionResponseStreamer;

    // -----------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------

    /**
     * Public constructor that uses the static Ion method to retrieve the current default singleton
     * instance of Ion, and the ConfigManager singleton.
     *
     * @param context the parent Context to create Ion from
     * @param gson the Gson instance used to deserialize JSON into the R type
     * @param responseClass the response class instance
     */
    public SdkIonRequestHttpDelegate(Context context, Gson gson, Class<R> responseClass) {
        // The default Ion instance is taken from the application context, so it is shared with the
        // rest of the process.
        this(context, gson, Ion.getDefault(context.getApplicationContext()), ConfigManager.getInstance(), responseClass);
    }

    /**
     * Public constructor that uses the static Ion method to retrieve the current default singleton
     * instance of Ion.
     *
     * @param context the parent Context to create Ion from
     * @param gson the Gson instance used to deserialize JSON into the R type
     * @param configManager the configuration manager
     * @param responseClass the response class instance
     */
    public SdkIonRequestHttpDelegate(Context context, Gson gson, ConfigManager configManager, Class<R> responseClass) {
        this(context, gson, Ion.getDefault(context.getApplicationContext()), configManager, responseClass);
    }

    /**
     * Public constructor which constructs instance with the specified Ion client.
     *
     * @param context the parent context to install this object in, must not be null
     * @param gson the Gson instance used to deserialize JSON into the R type
     * @param ion the Ion client instance, must not be null
     * @param configManager the configuration manager
     * @param responseClass the response class instance
     */
    public SdkIonRequestHttpDelegate(Context context, Gson gson, Ion ion, ConfigManager configManager, Class<R> responseClass) {
        super(context, gson, configManager, responseClass);

        // This must run after super, because createResponseStreamer reads getGson and
        // getResponseClass.
        injectIonDependencies(ion);
    }

    // -----------------------------------------------------------------
    // Init Methods
    // -----------------------------------------------------------------

    /**
     * Stores the Ion client and creates the streamer, transform future and callback.
     *
     * @param ion the Ion client instance
     */
    void injectIonDependencies(Ion ion) {
        this.ion = ion;

        // Ion logging is turned on only in debuggable builds. It uses the SDK's current log level.
        if (WelsavelSdk.isDebuggable()) {
            // Setup Ion logging in the tag of the SDK at the SDK's log level
            this.ion.configure().setLogging(TAG, WelsavelSdk.getLogger().getLogLevel());
        }
        // One streamer is made per delegate and reused by every request. Each request gets its own
        // transform future and callback.
        this.ionResponseStreamer = createResponseStreamer();
    }

    @Override
    protected SdkIonResponseStreamer<R> createResponseStreamer() {
        return new SdkIonResponseStreamer<R>(getGson(), getResponseClass());
    }

    protected Ion getIon() {
        return ion;
    }

    // -----------------------------------------------------------------
    // SdkRequestHttpDelegate interface methods
    // -----------------------------------------------------------------

    @Override
    public Future<R> sendRequest(
        Context context,
        HttpMethod httpMethod,
        String requestName,
        String requestUrl,
        byte[] requestFormBody,
        SdkRequestCallback<R> requestCallback) {

        IonFutureCallback<R> ionFutureCallback = new IonFutureCallback<R>();
        ionFutureCallback.setRequestType(requestName);
        ionFutureCallback.setCallback(requestCallback);
        // The request's transform future passes its result to this callback, which forwards it to
        // requestCallback.
        return getRequestFuture(context, httpMethod, requestName, requestUrl, requestFormBody, ionFutureCallback);
    }

    @Override
    public void sendRequestAndWait(
            Context context,
            HttpMethod httpMethod,
            String requestName,
            String requestUrl,
            byte[] requestFormBody,
            SdkRequestCallback<R> requestCallback) {

        // This blocks until the response arrives, so it is refused on the UI thread.
        if (SdkUtils.isOnUiThread()) {
            throw new IllegalStateException("Must not be invoked from the main (UI) thread.");
        }

        try {
            // The result goes to requestCallback, so the return value is ignored. Failures are
            // only logged and never thrown.
            sendRequest(context, httpMethod, requestName, requestUrl, requestFormBody, requestCallback).get();

        } catch (InterruptedException ie) {
            WelsavelSdk.getLogger().e(TAG,
                    "Caught InterruptedException while trying to get response synchronously: " + ie.getMessage(), ie);

        } catch (ExecutionException e) {
            WelsavelSdk.getLogger().e(TAG,
                    "Caught ExecutionException while trying to get response synchronously: " + e.getMessage(), e);
        }
    }

    @Override
    public R getReponseFromRequest(
            Context context,
            HttpMethod httpMethod,
            String requestName,
            String requestUrl,
            byte[] requestFormBody) throws Exception {

        return getResponseInternal(context, httpMethod, requestName, requestUrl, requestFormBody);
    }

    private R getResponseInternal(
            Context context,
            HttpMethod httpMethod,
            String requestName,
            String requestUrl,
            byte[] requestFormBody) throws ExecutionException, InterruptedException {

        if (SdkUtils.isOnUiThread()) {
            throw new IllegalStateException("Must not be invoked from the main (UI) thread.");
        }

        // This request has no callback; the result is only returned.
        Future<R> future = getRequestFuture(context, httpMethod, requestName, requestUrl, requestFormBody, null);
        // This blocks the calling thread until Ion finishes or fails. A failed request throws
        // ExecutionException.
        return future.get();
    }

    SimpleFuture<R> getRequestFuture(
            Context context,
            HttpMethod httpMethod,
            String requestName,
            String requestUrl,
            byte[] requestFormBody,
            IonFutureCallback<R> ionFutureCallback) {

        // httpMethod is compared with equals below, so null is rejected up front.
        if (httpMethod == null) {
            throw new IllegalArgumentException("You must pass in a valid HttpMethod instance.");
        }

        String requestBody = null;
        if (requestFormBody != null && requestFormBody.length > 0) {
            // The bytes are decoded with the platform default charset.
            requestBody = new String(requestFormBody);
        }

        // These fallbacks are used only in log text. The real request uses requestName and
        // requestUrl as they are.
        String actualRequestName = !SdkUtils.isNullOrEmpty(requestName) ? requestName : "N/A";
        String actualRequestUrl = !SdkUtils.isNullOrEmpty(requestUrl) ? requestUrl : "N/A";
        String actualRequestBody = !SdkUtils.isNullOrEmpty(requestBody) ? requestBody : "No request Body";

        if (httpMethod.equals(HttpMethod.GET)) {
            WelsavelSdk.getLogger().d(TAG, "Making future '" + actualRequestName + "' HTTP GET request to " + actualRequestUrl);
        } else {
            WelsavelSdk.getLogger().d(TAG, "Making future '" + actualRequestName + "' request to " +
                actualRequestUrl + ":\n" + actualRequestBody);
        }

        // The name is kept so error messages from the transform can say which request failed.
        ResponseTransformFuture<R> requestTransformFuture = new ResponseTransformFuture<R>();
        requestTransformFuture.setCallback(ionFutureCallback);
        requestTransformFuture.setRequestType(requestName);

        // For example, requestName "login" gives the tag "SdkIonRequestHttpDelegate[login]".
        final String loggerTag = String.format("SdkIonRequestHttpDelegate[%s]", requestName);
        if (WelsavelSdk.isDebuggable()) {
            // reconfigure for each call
            ion.configure().setLogging(loggerTag, WelsavelSdk.getLogger().getLogLevel());
        }

        final long timeoutInMillis = getTimeoutInMillis();
        // A timeout of 0 or less leaves Ion's request factory as it is. A positive value wraps the
        // current factory so every request built after this gets the timeout.
        if (timeoutInMillis > 0) {
            Ion.Config config = ion.configure();
            final AsyncHttpRequestFactory originalFactory = config.getAsyncHttpRequestFactory();
            config.setAsyncHttpRequestFactory(new AsyncHttpRequestFactory() {
                @Override
                public AsyncHttpRequest createAsyncHttpRequest(Uri uri, String method, Headers headers) {
                    AsyncHttpRequest request = originalFactory.createAsyncHttpRequest(uri, method, headers);
                    // The timeout is cast to int because setTimeout takes int milliseconds.
                    request.setTimeout((int)timeoutInMillis);
                    return request;
                }
            });
        }
        // Any method other than POST is sent without a body.
        Builders.Any.B ionBuilder = ion.build(context).load(requestUrl);

        if (httpMethod.equals(HttpMethod.POST)) {
            // The body is the decoded form string and may be null when no form bytes were given.
            ionBuilder.setStringBody(requestBody);
        }

        // We could provide an actual String.class here, but we want be returned a Response object.
        return ionBuilder
            .as(ionResponseStreamer)
            .withResponse()
            .then(requestTransformFuture);
    }

    // -----------------------------------------------------------------
    // TransformFuture implementation
    // -----------------------------------------------------------------
    // .. which allows us to get access to the underlying Response instance.

    static class ResponseTransformFuture<R extends SdkResponse> extends TransformFuture {

        String requestType;

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        @Override
        protected void transform(Object result) throws Exception {
            // Asking for withResponse makes Ion hand over a Response wrapper, which is why this
            // unchecked cast holds.
            Response<R> response = (Response<R>)result;
            handleResponse(response);
        }

        IonFutureCallback<R> getIonCallback() {
            IonFutureCallback<R> ionCallback = null;
            try {
                // A callback of any other type makes the cast fail. That failure is logged, and
                // the response still completes.
                ionCallback = (IonFutureCallback<R>) getCallback();
            } catch (Exception e) {
                WelsavelSdk.getLogger().w(TAG,
                        "Caught while trying to cast our existing TransformFuture callback to SdkIonFutureCallback: " + e.getMessage(), e);
            }
            return ionCallback;
        }

        protected void handleResponse(Response<R> response) throws Exception {

            IonFutureCallback<R> ionCallback = getIonCallback();
            if (ionCallback != null && response != null) {
                // Storing the Response lets the callback read the status code and headers later.
                ionCallback.setResponse(response);
            }
            processResponse(response);
        }

        void processResponse(Response<R> response) {

            if (response == null) {
                SdkResponseException re = new SdkResponseException("No Response returned for '" + requestType + "'");
                // Error code 4 marks the case where no Response came back at all.
                re.setErrorCode(4);
                setComplete(re);
                return;

            } else {
                R unMarshaledResponse = response.getResult();
                Exception exception = response.getException();

                HeadersResponse headersResponse = response.getHeaders();
                Headers headers = headersResponse.getHeaders();
                int statusCode = headersResponse.code();

                WelsavelSdk.getLogger().v(TAG, "Received HTTP status code " + statusCode + " for '" + requestType + ".'");
                if (headers != null) {
                    WelsavelSdk.getLogger().v(TAG, "Received headers for '" + requestType + "': \n" + headers.toString());
                }

                // Only status 200 completes with the parsed result. Any other status completes
                // with Ion's exception, or with nothing.
                if (statusCode == HttpURLConnection.HTTP_OK) {

                    if (headers != null) {
                        if (unMarshaledResponse != null) {
                            // Headers are handed to the response before cookies, so it sees every
                            // header first.
                            unMarshaledResponse.onProcessResponseHeaders(headers.getMultiMap());
                        }

                        for (NameValuePair header : headers.getMultiMap()) {
                            // The header name is matched without regard to case. Every non-empty
                            // Set-Cookie value is passed on.
                            if (SET_COOKIE_HEADER_KEY.equalsIgnoreCase(header.getName())) {
                                String headerValue = header.getValue();
                                if (headerValue != null && headerValue.length() > 0) {
                                    WelsavelSdk.getLogger().d(TAG, "Got back '" + header.getName() + "' response header value for '" +
                                            requestType + "'.");

                                    if (unMarshaledResponse != null) {
                                        unMarshaledResponse.onHandleIncomingCookie(headerValue);
                                    }

                                }
                            }
                        }
                    }

                    setComplete(unMarshaledResponse);

                } else if (exception != null) {
                    setComplete(exception);

                } else {
                    // A non-200 status without an exception completes with no result. The callback
                    // then reports the status as an error.
                    setComplete();
                }
            }
        }
    }

    // -----------------------------------------------------------------
    // IonFutureCallback implementation
    // -----------------------------------------------------------------

    /**
     * This is the custom Ion FutureCallback used by our delegate, which implements the Ion
     * FutureCallback and extends it by adding a setRequestType method. This lets us get the
     * name of the request in the resulting callback. It also provides a setCallback method
     * to store the real caller-side callback to which we forward onto, after invoking any
     * custom handling.
     *
     * @param <R> the type of Response object
     */
    static class IonFutureCallback<R extends SdkResponse> implements FutureCallback {

        String requestType;

        SdkRequestCallback<R> callback;

        Response<R> response;

        public IonFutureCallback() {
            // noop
        }

        public void setCallback(SdkRequestCallback<R> callback) {
            this.callback = callback;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        public void setResponse(Response<R> response) {
            this.response = response;
        }

        /**
         * This is null until the transform future has stored a Response.
         */
        public HeadersResponse getHeaders() {
            return response != null ? response.getHeaders() : null;
        }

        @Override
        public void onCompleted(Exception exception, Object result) {
            // The result is the un-marshaled response the transform future completed with.

            handleResult(exception, (R)result);
        }

        public void handleResult(Exception exception, R result) {

            dispatchResult(exception, result);
        }

        private void dispatchResult(Exception exception, R result) {
            // Trace any fatal errors
            if (exception != null) {
                WelsavelSdk.getLogger().w(TAG, "'" + requestType + "' request resulted in fatal " +
                        exception.toString(), exception);
            }

            // Retrieve headers from the response stored by the transform future
            HeadersResponse headers = getHeaders();
            if (headers != null) {
                String statusMessage = headers.message();
                int statusCode = headers.code();
                // A 200 with a null result is reported as a fatal error, and the exception passed
                // along may be null.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    if (callback != null) {
                        if (result != null) {
                            callback.onComplete(result);
                        } else {
                            callback.onFatalError(exception);
                        }
                    }
                } else {
                    if (callback != null) {
                        if (exception != null) {
                            callback.onError(statusCode, statusMessage, exception);
                        } else {
                            // Without an exception, one is built so onError always gets a non-null
                            // exception carrying the status code.
                            SdkResponseException re = new SdkResponseException(statusMessage);
                            re.setErrorCode(statusCode);
                            callback.onError(statusCode, statusMessage, re);
                        }
                    }
                }
            } else {
                // No response was stored, so no headers are available
                if (callback != null) {
                    // With no headers stored, a result still counts as success.
                    if (result != null) {
                        callback.onComplete(result);
                    } else if (exception != null) {
                        callback.onFatalError(exception);
                    } else {
                        SdkResponseException re = new SdkResponseException(
                                "No valid un-marshaled response was returned for request '" + requestType + "'");
                        // Error code 3 marks a request that ended with neither a result nor an
                        // exception.
                        re.setErrorCode(3);
                        callback.onFatalError(re);
                    }
                }
            }
        }
    }
}
