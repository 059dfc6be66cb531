package com.welsavel.sdk.network.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.config.ConfigManager;
import com.welsavel.sdk.network.model.HttpMethod;
import com.welsavel.sdk.network.model.SdkRequest;
import com.welsavel.sdk.network.model.SdkRequestCallback;
import com.welsavel.sdk.network.model.SdkRequestHttpDelegate;
import com.welsavel.sdk.network.model.SdkResponse;
import com.welsavel.sdk.utility.SdkUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Abstract base implementation of {@link com.welsavel.sdk.network.model.SdkRequest}.
 */
public abstract class SdkAbsRequest<R extends SdkResponse> implements SdkRequest<R> {
    private static final String TAG = SdkAbsRequest.class.getSimpleName();

    /**
     * Error messages returned by readyToSendRequest; a non-empty message means the request will
     * not be sent.
     */
    static final String REQUEST_ERROR_NO_CONTEXT = "Invalid request; No valid Context reference was provided.";
    static final String REQUEST_ERROR_NO_DELEGATE = "Invalid request; No valid Request HTTP Delegate was provided.";
    static final String REQUEST_ERROR_INVALID_PAYLOAD = "Invalid request; Check all inputs.";
    static final String REQUEST_ERROR_CALLED_FROM_UI_THREAD = "Must not be invoked from the main (UI) thread.";
    static final String REQUEST_ERROR_UNSUPPORTED_METHOD = "Invalid request; This HttpMethod (%1$s) is not supported by this request. Supported methods: %2$s";

    /**
     * 30 seconds, i.e. 30000 ms.
     */
    static final long DEFAULT_REQUEST_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30);

    private Map<String, Object> infoPacketMap;
    private Context appContext;
    private ConfigManager configMan;

    private boolean supportedMethodsSet;
    private Set<HttpMethod> supportedHttpMethods;
    private HttpMethod preferredHttpMethod;

    /**
     * Keeps track of (Request Field) path elements (strings), in the order added. Used when building the Rest
     * Request URL, where each element is appended as a path segment.
     */
    private Set<String> restUrlPaths;

    /**
     * Keeps track of query elements (strings), in the order added. Used during Rest Requests; these appear as
     * query parameters at the end of the URL.
     */
    private Map<String, String> restUrlQueryParams;

    /**
     * Timeout value to use on requests by Http clients that support timeouts.
     */
    private long timeoutInMillis;

    /**
     * The delegate that actually sends this request over HTTP.
     */
    private SdkRequestHttpDelegate<R> requestHttpDelegate;

    /**
     * The constructor chain calls the overridable injectBaseDependencies, so subclass overrides
     * run before their own fields are initialized.
     */
    protected SdkAbsRequest(Context context) {
        this(context, ConfigManager.getInstance());
    }

    SdkAbsRequest(Context context, ConfigManager configManager) {
        injectBaseDependencies(context, configManager);
    }

    protected void setRequestHttpDelegate(SdkRequestHttpDelegate<R> requestHttpDelegate) {
        this.requestHttpDelegate = requestHttpDelegate;
    }

    protected SdkRequestHttpDelegate<R> getRequestHttpDelegate() {
        return requestHttpDelegate;
    }

    /**
     * Method should be called by all constructors of implementing classes in order to set up needed dependency/
     * environment members used as a base class. All base class members managed via concrete class constructors should
     * be injected via this method.
     *
     * @param context                 a Context reference to the application context. Will be grabbed via <pre>getApplicationContext</pre>.
     * @param configManagerInstance a ConfigManager instance to use for internal referencing where needed.
     */
    void injectBaseDependencies(Context context, ConfigManager configManagerInstance) {
        // Throws if context is null; the request cannot be built without one.
        appContext = context.getApplicationContext();
        // Keep ConfigManager instance saved.
        configMan = configManagerInstance;
        infoPacketMap = new HashMap<String, Object>();

        // Used to ensure we are using a method this request supports, defaulting to POST
        supportedHttpMethods = new HashSet<HttpMethod>();
        // POST is always added as a supported method, so supportedMethodsSet is true for every
        // instance.
        setPreferredHttpMethod(HttpMethod.POST, true);

        // Rest url query and path set up
        restUrlQueryParams = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        // Synchronized wrappers around insertion-ordered collections, so segments and parameters
        // are emitted in the order they were added.
        restUrlPaths = Collections.synchronizedSet(new LinkedHashSet<String>());

        // Set the default timeout; it is passed to the HTTP delegate when the request is prepared.
        setTimeoutInMillis(DEFAULT_REQUEST_TIMEOUT_MS);
    }

    /**
     *
     * @return the timeout (in milliseconds) to use for connections.
     */
    protected long getTimeoutInMillis() {
        return timeoutInMillis;
    }

    /**
     * Use this method to set the timeout this request should use.
     *
     * @param timeoutInMillis  the timeout value in milliseconds
     */
    protected void setTimeoutInMillis(long timeoutInMillis) {
        this.timeoutInMillis = timeoutInMillis;
    }

    /**
     * Appends an unmapped path segment to our internal collection of path segments. The path segment will float in
     * the list until removed. The order of this segment wrt other segments is also fixed until removed.
     *
     * @param pathSegment unmapped path segment value. Segment will be added to the end of the all-purpose path
     *                    collection controlled via this abstract class.
     */
    protected void addRestUrlPathSegment(String pathSegment) {
        // Null or empty segments are ignored. Because the collection is a Set, a duplicate segment
        // is dropped: adding "a", "b", "a" yields the path /a/b.
        if (!SdkUtils.isNullOrEmpty(pathSegment)) {
            restUrlPaths.add(pathSegment);
        }
    }

    /**
     * Removes specified path segment from our internal collection. If the path segment is not found in this
     * collection then no action is taken.
     *
     * @param pathSegment path segment value to be removed.
     */
    protected void removeRestUrlPathSegment(String pathSegment) {
        if (!SdkUtils.isNullOrEmpty(pathSegment)) {
            for (Iterator<String> pathSegIterator = restUrlPaths.iterator(); pathSegIterator.hasNext(); ) {
                String pathSeg = pathSegIterator.next();
                if (pathSegment.equals(pathSeg)) {
                    pathSegIterator.remove();
                }
            }
        }
    }

    /**
     * Gets the Set containing ordered path segments.
     *
     * @return Set (synchronized and of type {@link java.util.LinkedHashSet}) containing path segments (if any)
     * added to this instance.
     */
    protected Set<String> getRestUrlPathSegments() {
        return restUrlPaths;
    }

    /**
     * Adds a request parameter and its corresponding value to the collection of request parameters.
     *
     * @param paramName name of the request parameter we are adding to the url. If this is 'null' or empty, then no action
     *                  is taken.
     * @param paramValue the value of the request parameter we are adding to the url.
     */
    protected void addRestUrlQueryParameter(String paramName, String paramValue){
        if (!SdkUtils.isNullOrEmpty(paramName)){
            // Re-adding an existing name replaces the value but keeps its original position. A
            // null value is accepted.
            restUrlQueryParams.put(paramName, paramValue);
        }
    }

    /**
     * Removes the specified request parameter from the collection of request parameters.
     *
     * @param restUrlParamName name of the request parameter we want removed from the url that will be created via
     *                         this request class. If this is 'null' or empty, then no action is taken.
     */
    protected void removeRestUrlQueryParameter(String restUrlParamName){
        if (!SdkUtils.isNullOrEmpty(restUrlParamName)){
            for(Iterator<Map.Entry<String, String>> queryParamIterator = restUrlQueryParams.entrySet().iterator(); queryParamIterator.hasNext();){
                String paramName = queryParamIterator.next().getKey();
                if (restUrlParamName.equals(paramName)){
                    queryParamIterator.remove();
                }
            }
        }
    }

    /**
     * Returns map of currently set query parameters; the key of the map is the name of the parameter, whereas the
     * value is the value of the mapped parameter.
     *
     * @return Map (LinkedHashMap) containing parameters as keys and values as appropriate. If no parameters/values
     * have been set, the returned map will be empty, but not null.
     */
    protected Map<String, String> getRestUrlQueryParameters(){
        return restUrlQueryParams;
    }

    protected Context getApplicationContext() {
        return appContext;
    }

    protected ConfigManager getConfigManager() {
        return configMan;
    }

    /**
     * Simply gets the map currently maintained via this abstract class, and contained by this request.
     *
     * @return a map to already retrieved infoPacket fields thanks to superclass, unless child classes removed or
     * added new values.
     */
    protected Map<String, Object> getInfoPacketFieldMap() {
        return infoPacketMap;
    }

    /**
     * Copies the infoPacket fields provided by the ConfigManager into this request's infoPacket map, then lets
     * {@link #setInfoPacketFields(Context, Map)} add custom fields.
     */
    @Override
    public void setInfoPacket() {
        // Get the custom infoPacketFields from ConfigManager
        Map<String, Object> infoPacketFieldMap = configMan.getInfoPacketMap();

        // Add fields to this custom infoPacketMap, if infoPacketFields provides any
        if (infoPacketFieldMap != null && infoPacketFieldMap.size() > 0) {
            // Configuration values overwrite entries with the same key left over from earlier
            // calls. setInfoPacketFields runs afterwards, so its values take precedence over
            // configuration.
            infoPacketMap.putAll(infoPacketFieldMap);
        }

        setInfoPacketFields(appContext, infoPacketMap);
    }

    @Override
    public void setInfoPacketFields(Context context, Map<String, Object> infoPacketFieldMap) {
        // blank, for clients to use in overrides, if they want to add additional values.
    }

    @Override
    public boolean makeSecureRequest() {
        return false;
    }

    @Override
    public void onConfigureTrustManager(Context context) {
        // blank, for subclasses to override if needed.
    }
    
    /**
     * Using the lowest amount of arguments possible, provides all functionality that it can, but will do nothing
     * regarding HTTP Method defaults except for use the first method that this instance implements via
     * {@link #getPreferredHttpMethod()}.
     *
     * @param callback this request's callback to send any asynchronous callback to once invoking 'make' or
     *                 'makeAndWait'.
     * @return an error message (if applicable) describing conditions that prevent your request from being validated
     * by the SDK. Returning a null or empty String means the request outgoing request is deemed valid, and should be
     * processed immediately.
     */
    protected String readyToSendRequest(Context context, SdkRequestCallback<R> callback) {
        HttpMethod preferredMethod = getPreferredHttpMethod();
        return readyToSendRequest(context, preferredMethod, callback, false);
    }

    /**
     * Validates the request for the given HTTP method without requiring a background thread; overridable to allow
     * for custom methods when needed.
     *
     * @param method HttpMethod we want to send.
     * @param callback this request's callback to send any asynchronous callback to once invoking 'make' or
     *                 'makeAndWait'.
     * @return an error message (if applicable) describing conditions that prevent your request from being validated
     * by the SDK. Returning a null or empty String means the request outgoing request is deemed valid, and should be
     * processed immediately.
     */
    protected String readyToSendRequest(Context context, HttpMethod method, SdkRequestCallback<R> callback) {
        return readyToSendRequest(context, method, callback, false);
    }

    /**
     * Validates the request for the given HTTP method. Any error is logged and reported to the callback.
     *
     * @param method HttpMethod we want to send.
     * @param callback this request's callback to send any asynchronous callback to once invoking 'make' or
     *                 'makeAndWait'.
     * @param isBackGroundthreadRequired   'true' if the the request should only be processed in a background thread,
     *                                     or 'false' if it doesn't matter what thread the processing occurs in.
     * @return an error message (if applicable) describing conditions that prevent your request from being validated
     * by the SDK. Returning a null or empty String means the request outgoing request is deemed valid, and should be
     * processed immediately.
     */
    protected String readyToSendRequest(Context context, HttpMethod method, SdkRequestCallback<R> callback, boolean isBackGroundthreadRequired) {
        // The checks run in a fixed order and only the first failure is reported: missing context
        // or delegate, invalid payload, UI-thread use, then unsupported method.
        String errorMessage = null;

        if (context == null || requestHttpDelegate == null) {
            if (context == null) {
                errorMessage = REQUEST_ERROR_NO_CONTEXT;
            } else {
                errorMessage = REQUEST_ERROR_NO_DELEGATE;
            }
        } else if (!isOutgoingRequestValid(method)){
            errorMessage = REQUEST_ERROR_INVALID_PAYLOAD;
        }
        else if (isBackGroundthreadRequired && SdkUtils.isOnUiThread() ){
            errorMessage = REQUEST_ERROR_CALLED_FROM_UI_THREAD;
        }
        else if (!supportsRequestedHttpMethod(method)){
            // supportedHttpMethods is a HashSet, so the listed order is not fixed.
            String supportedMethodsString = TextUtils.join(",", supportedHttpMethods);
            errorMessage = String.format(REQUEST_ERROR_UNSUPPORTED_METHOD, method != null ? method.name() : "N/A", supportedMethodsString);
        }

        if (!TextUtils.isEmpty(errorMessage)){ // not a valid request
            WelsavelSdk.getLogger().e(TAG, errorMessage);
            if (callback != null) {
                // The callback receives the failure as an IllegalStateException; the caller also
                // gets the message as the return value.
                callback.onFatalError(new IllegalStateException(errorMessage));
            }
        }

        return errorMessage;
    }

    /**
     * Do all the prep work to your outgoing request before determining your request is valid;
     *
     * @param context a {@link Context} context reference. Implementing subclasses can ignore the context reference if they
     *                provide an application-wide Context reference of their own.
     */
    protected void onPrepareRequestPayload(Context context) {
        // This hook allows implementing subclasses to configure their Trustmanager based on the results of
        // 'makeSecureRequest' if and only if 'makeSecureRequest' returns 'true'. Configure nothing otherwise.

        if (makeSecureRequest()) {
            // The trust manager is configured only when makeSecureRequest() returns true, which is
            // never the case in this class.
            onConfigureTrustManager(context);
        }

        // Must run before readyToSendRequest, because POST validation depends on isInfoPacketSet.
        setInfoPacket();

        // Now, keep our HTTP delegate informed about our preferences/needs.
        requestHttpDelegate.setRequestTimeout(getTimeoutInMillis());
    }

    /**
     * Used to get fully qualified Url for this request.
     *
     * @return Url (string) containing the full path to this POST request.
     */
    @Override
    public String getRequestUrl() {
        return makeSecureRequest() ? configMan.getSecureHostname() + "/mobile" :
                configMan.getHostname() + "/mobile";
    }

    /**
     * Based on the current members of <pre>restUrlPaths</pre> and <pre>restUrlQueryParams</pre>,
     * this method will build a Uri targeted by the {@link com.welsavel.sdk.network.net_delegate.SdkIonRequestHttpDelegate}
     * as a Rest URL endpoint.
     *
     * @return Rest url (string) containing the full path to this GET request. The path segments and query parameters
     * are appended to the Rest URL grabbed from ConfigManager for this request type.
     */
    @Override
    public String getRequestRestUrl() {
        Uri.Builder uriBuilder = Uri.parse(makeSecureRequest() ?
                getConfigManager().getSecureSdkRestUrl(getRequestType(), "") :
                getConfigManager().getSdkRestUrl(getRequestType(), "")).buildUpon();

        // append first path elements, 'then' query parameters
        for(String pathSegment : restUrlPaths){
            uriBuilder.appendPath(pathSegment);
        }

        for(Map.Entry<String, String> entry : restUrlQueryParams.entrySet()){
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        return uriBuilder.build().toString();
    }

    /**
     * Convenience method, listening class must implement interface without access modifier to still allow them to send
     * callback.
     * @param callback the callback for this asynchronous call.
     *@return a future representing the response asynchronously
     */
    public Future<R> make(SdkRequestCallback<R> callback) {
        return make(getApplicationContext(), callback);
    }

    /**
     * Listening class must implement interface without access modifier to still allow them to send callback, with given
     * Context.
     * @param context a Context.
     * @param callback the callback for this asynchronous call.
     * @return a future representing the response asynchronously.
     */
    @Override
    public Future<R> make(Context context, SdkRequestCallback<R> callback) {
        HttpMethod defaultMethod = getPreferredHttpMethod();
        return make(context, defaultMethod, callback);
    }

    /**
     * Listening class must implement interface without access modifier to still allow them to send callback, with given
     * Context.
     * @param context a Context.
     * @param callback the callback for this asynchronous call.
     * @return a future representing the response asynchronously.
     */
    @Override
    public Future<R> make(Context context, HttpMethod method, SdkRequestCallback<R> callback) {
        // A null context falls back to the application context captured at construction.
        if (context == null){
            context = getApplicationContext();
        }

        // Make sure the requestHttpDelegate has been configured appropriately before asking it to make the request.
        onPrepareRequestPayload(context);

        String readyToMake = readyToSendRequest(context, method,  callback, false);

        // null or empty means valid
        Future<R> getAsyncRequest = null;
        // A null method never reaches the switch below, because validation has already rejected
        // it.
        if (TextUtils.isEmpty(readyToMake)) {
            WelsavelSdk.getLogger().d(TAG, "Sending '" + getRequestType() + "' request asynchronously.");

            // Use the correct delegate method depending on required Http Method.

            switch (method) {
                case POST:
                    getAsyncRequest = requestHttpDelegate.sendRequest(context, method, getRequestType(), getRequestUrl(), getOutgoingPayload(), callback);
                    break;
                    
                case GET:
                    getAsyncRequest = requestHttpDelegate.sendRequest(context, method, getRequestType(), getRequestRestUrl(), null, callback);
                    break;
                    
                // Any validated method other than POST or GET returns a null Future, and the
                // callback is never invoked.
                default:
                    // We do nothing
            }
        }

        return getAsyncRequest;
    }

    /**
     * Convenience method, listening class must implement interface without access modifier to still allow them to send
     * callback.
     * @param callback the callback for this call.
     */
    public void makeAndWait(SdkRequestCallback<R> callback) {
        makeAndWait(getApplicationContext(), callback);
    }

    /**
     * Listening class must implement interface without access modifier to still allow them to send callback, with given
     * Context.
     * @param context a Context.
     * @param callback the callback for this call.
     */
    @Override
    public void makeAndWait(Context context, SdkRequestCallback<R> callback) {
        HttpMethod defaultMethod = getPreferredHttpMethod();
        makeAndWait(context, defaultMethod, callback);
    }

    /**
     * Listening class must implement interface without access modifier to still allow them to send callback, with given
     * Context.
     * @param callback the callback for this call.
     * @param preferredHttpMethod   the request method to use when sending the request.
     */
    @Override
    public void makeAndWait(Context context, HttpMethod preferredHttpMethod, SdkRequestCallback<R> callback) {
        if (context == null){
            context = getApplicationContext();
        }

        // Do all the prep work to your outgoing request.
        onPrepareRequestPayload(context);

        // They've called a method we can only invoke when we are not on the main thread.
        String readyToMakeSync = readyToSendRequest(context, preferredHttpMethod, callback, true);

        // null or empty means valid
        if (TextUtils.isEmpty(readyToMakeSync)) {
            WelsavelSdk.getLogger().d(TAG, "Getting '" + getRequestType() + "' request synchronously via SdkRequestCallback.");

            // Use the correct delegate method depending on required Http Method.
            switch (preferredHttpMethod) {
                case POST:
                    requestHttpDelegate.sendRequestAndWait(context, preferredHttpMethod, getRequestType(), getRequestUrl(), getOutgoingPayload(), callback);
                    break;

                case GET:
                    requestHttpDelegate.sendRequestAndWait(context, preferredHttpMethod, getRequestType(), getRequestRestUrl(), null, callback);
                    break;

                default:
                    // We do nothing
            }
        }
    }

    /**
     * Convenience method.
     * @return a R containing the response.
     */
    public R getResponse() throws Exception {
        return getResponse(getApplicationContext());
    }

    /**
     * Gets the response synchronously, with given Context.
     * @param context a Context.
     * @return a R containing the response.
     */
    @Override
    public R getResponse(Context context) throws Exception {
        HttpMethod preferredHttpMethod = getPreferredHttpMethod();
        return getResponse(context, preferredHttpMethod);
    }

    /**
     * Gets the response synchronously, with given Context.
     * @param context a Context.
     * @param preferredHttpMethod   the request method to use when sending the request.
     * @return a R containing the response.
     */
    @Override
    public R getResponse(Context context, HttpMethod preferredHttpMethod) throws Exception {
        // Stays null if the method is neither POST nor GET.
        R gottenResponse = null;
        if (context == null){
            context = getApplicationContext();
        }

        // Do all the prep work to your outgoing request.
        onPrepareRequestPayload(context);

        // They've called a method we can only invoke when we are not on the main thread.
        String readyToMakeSync = readyToSendRequest(context, preferredHttpMethod, null, true);

        // null or empty means valid
        if (TextUtils.isEmpty(readyToMakeSync)) {
            WelsavelSdk.getLogger().d(TAG, "Getting '" + getRequestType() + "' request synchronously.");

            // Use the correct delegate method depending on required Http Method.
            switch (preferredHttpMethod) {
                case POST:
                    gottenResponse = requestHttpDelegate.getReponseFromRequest(context, preferredHttpMethod, getRequestType(), getRequestUrl(), getOutgoingPayload());
                    break;

                case GET:
                    gottenResponse = requestHttpDelegate.getReponseFromRequest(context, preferredHttpMethod, getRequestType(), getRequestRestUrl(), null);
                    break;

                default:
                    // We do nothing
            }
        }
        else {
            // An invalid request throws here instead of returning null.
            throw new IllegalStateException(readyToMakeSync);
        }

        return gottenResponse;
    }

    /**
     * Individual classes are responsible for setting which methods they will actually support by calling this
     * method. Only use this during constructor invocations or during instance initializer blocks or in initialize()
     * methods. Add methods using varargs.
     *
     * @param httpMethods varargs of methods our request can be executed with.
     */
    protected void addSupportedHttpMethods(HttpMethod... httpMethods) {
        // A null or empty argument is ignored. Duplicates collapse because the collection is a
        // Set.
        if (httpMethods != null && httpMethods.length != 0) {
            supportedHttpMethods.addAll(Arrays.asList(httpMethods));

            // Useful in case a request implementation overrides isOutgoingRequestValid and uses supportedHttpMethodsSet()
            if (!supportedMethodsSet) {
                supportedMethodsSet = true;
            }
        }
    }

    /**
     * Useful to determine if this object is in a valid state to execute one of its default HttpMethods.
     *
     * @return 'true' if this object has at least one supported HttpMethod, and also used to figure out
     * if this request is valid or not.
     */
    boolean supportedHttpMethodsSet() {
        return supportedMethodsSet;
    }

    /**
     * Use this method to set the default HTTP method we will use. Will not set this method as a supported method.
     *
     * @param preferredHttpMethod the HttpMethod we prefer to use when not specified via a 'make(..)' method.
     */
    public void setPreferredHttpMethod(HttpMethod preferredHttpMethod) {
        // Does not add the method as supported, so sending with it fails unless it was registered
        // separately.
        setPreferredHttpMethod(preferredHttpMethod, false);
    }

    /**
     * Use this method to set the default HTTP method we will use.
     *
     * @param preferredHttpMethod the HttpMethod we prefer to use when not specified via a 'make(..)' method.
     * @param addToSupportedMethods 'true' if you also want your preferred method added to the supported methods,
     *                               'false' otherwise.
     */
    public void setPreferredHttpMethod(HttpMethod preferredHttpMethod, boolean addToSupportedMethods) {
        this.preferredHttpMethod = preferredHttpMethod;
        if (addToSupportedMethods) {
            addSupportedHttpMethods(preferredHttpMethod);
        }
    }

    public HttpMethod getPreferredHttpMethod() {
        return preferredHttpMethod;
    }

    /**
     * Determines if the concrete object implements the requested HttpMethod
     *
     * @param requestedMethod the method we will request this object to support.
     * @return 'true' if requestedMethod is not null AND the requested method is in the set of available methods,
     * 'false' otherwise.
     */
    protected boolean supportsRequestedHttpMethod(HttpMethod requestedMethod) {
        // Null always returns false.
        return requestedMethod != null && supportedHttpMethods.contains(requestedMethod);
    }


}
