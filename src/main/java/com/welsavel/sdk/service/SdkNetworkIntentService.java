package com.welsavel.sdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.network.model.SdkRequest;
import com.welsavel.sdk.network.model.SdkRequestCallback;
import com.welsavel.sdk.network.model.SdkResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * SdkNetworkIntentService:  Smartly wraps {@link android.app.IntentService IntentService} in a way that handles our
 * {@link com.welsavel.sdk.network.model.SdkRequest SdkRequest} objects efficiently and simply.
 *
 */
public abstract class SdkNetworkIntentService<Resp extends SdkResponse, Req extends SdkRequest<Resp>>
        extends IntentService {

    /**
     * Declared here but never read in this class; the cancelled flag below is never set by any
     * code shown.
     */
    public static final String ACTION_CANCEL_NETWORK_REQUEST = "com.welsavel.sdk.service.action.CANCEL_NETWORK_REQUEST";

    /**
     * Log tag, also used as the default worker thread name for this service.
     */
    private static final String LOG_TAG = SdkNetworkIntentService.class.getSimpleName();

    /**
     * Starts at 0 and changes only through setRequestId; onHandleIntent never reads or assigns it.
     */
    private int requestId = 0;
    private LocalBroadcastManager broadcastManager;
    private boolean cancelled;

    public SdkNetworkIntentService() {
        this(LOG_TAG);
    }

    public SdkNetworkIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned in onCreate, so it is null before the service is created; nothing in this class
        // sends through it.
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /**
     * This is the method where your subclass should implement an array or a single {@link com.welsavel.sdk.network
     * .model.SdkRequest SdkRequest} instance to respond to any incoming intent for this service in order to fire the
     * request off to the correct endpoint for execution. We suggest using an array (or List) if in fact you know that
     * your subclass is capable of requesting (and handling) more than one or that it has the ability to respond
     * asynchronously.
     * <p/>
     * This default implementation makes the call to {@link #getOutgoingRequest(android.content.Intent)
     * getOutgoingRequest} and returns a list with 1 or 0 items depending on the result of that method.
     *
     * @param incomingIntent The intent launched to this service that should be used to determine if further action
     *                       should be taken and what type of response should be used to handle the outgoing request.
     * @return A list of {@link com.welsavel.sdk.network.model.SdkRequest SdkRequest} where Resp :
     * SdkResponse.
     */
    protected List<Req> getOutgoingRequests(Intent incomingIntent) {
        // Always returns a list, never null; it is empty when getOutgoingRequest returns null.
        List<Req> retval = new ArrayList<Req>();
        Req owr = getOutgoingRequest(incomingIntent);
        if (owr != null) {
            retval.add(owr);
        }
        return retval;
    }

    /**
     * This is the method where your subclass should implement a single {@link com.welsavel.sdk.network.model
     * .SdkRequest SdkRequest} instance. This is the simplest and most direct means for handling the {@link
     * android.content.Intent Intent} handed to this service instance.
     *
     * @param incomingIntent The intent launched to this service that should be used to determine if further action
     *                       should be taken and what type of response should be used to handle the outgoing request.
     * @return An instance of {@link com.welsavel.sdk.network.model.SdkRequest SdkRequest} where Resp : SdkResponse.
     */
    protected abstract Req getOutgoingRequest(Intent incomingIntent);

    /**
     * Determine if the network request should even be attempted based on information contained within the incoming
     * {@link android.content.Intent Intent} instance.
     *
     * @param incomingIntent The intent launched to this service that should be used to determine if further action
     *                       should be taken and what type of response should be used to handle the outgoing request.
     * @return true if your subclass is good to proceed to the next phase of processing. Otherwise, return false to stop
     * processing.
     */
    protected abstract boolean readyToSend(Intent incomingIntent);

    // -- Callbacks ---------------------------------------------------------------------------------------------------

    /**
     * Called before each outgoing request is executed. Does nothing by default.
     */
    protected <T extends SdkRequest<? extends SdkResponse>> void onRequestStart(T request) {
        // no-op
    }

    /**
     * Called with the response of a request that was executed without a request-specific callback.
     */
    protected <T extends SdkResponse> void onRequestCompleted(Req request, T response) {
        // no-op
    }

    /**
     * Called when fetching the response of a request that was executed without a request-specific callback throws.
     */
    protected <T extends SdkRequest<? extends SdkResponse>> void onRequestError(T request, Exception ex) {
        // no-op
    }

    /**
     * Called when the IntentService is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called at the very end of {@link #onHandleIntent(android.content.Intent) onHandleIntent} contained in this
     * IntentService.
     */
    protected void onHandleIntentComplete(Intent sourceIntent) {
        // no-op
    }

    /**
     * Override this method to handle exceptions that may occur while handling incoming intents.
     */
    protected void onHandleIntentException(Intent sourceIntent, Exception ex) {
        // no-op
    }

    /**
     * Returns the request ID of this service.
     *
     * @return int
     */
    protected int getRequestId() {
        return requestId;
    }

    /**
     * Allows you to set the Request ID externally if needed, but this is completely optional.
     */
    protected void setRequestId(int id) {
        this.requestId = id;
    }

    /**
     * This method is designed to allow you to design the service in a way that you can have request-specific callback
     * implementations.
     *
     * @param incomingIntent The intent sent to the {@link com.welsavel.sdk.service.SdkNetworkIntentService SdkNetworkIntentService}
     * @param requestType    One of the request types returned by {@link com.welsavel.sdk.network.model.SdkRequest
     *                       getRequestType()}.
     * @return A new instance of {@link com.welsavel.sdk.network.model.SdkRequestCallback SdkRequestCallback} where T :
     * SdkResponse.
     */
    protected <T extends SdkResponse> SdkRequestCallback<T> getCallbackForRequest(Intent incomingIntent,
                                                                                  String requestType) {
        // default is null
        return null;
    }

    /**
     * Final so every subclass gets the same flow: readyToSend, build the requests, run each one,
     * then always call onHandleIntentComplete.
     */
    @Override
    protected final void onHandleIntent(Intent intent) {
        try {
            // Only logged; a null intent still goes on to readyToSend and the other hooks, so
            // subclasses must accept null.
            if (intent == null) {
                WelsavelSdk.getLogger().d(LOG_TAG, "No incoming intent received.");
            }

            // if the subclass is not ready to proceed, abort
            if (!readyToSend(intent)) {
                WelsavelSdk.getLogger().d(LOG_TAG, "Subclass is not good and ready to proceed further. Have a nice " +
                        "day.");
                return;
            }

            List<Req> requests = getOutgoingRequests(intent);
            if (requests != null && requests.size() > 0) {
                for (Req req : requests) {
                    // Null entries from an overridden getOutgoingRequests are skipped instead of
                    // ending the loop.
                    if (req == null) {
                        continue;
                    }

                    onRequestStart(req);
                    SdkRequestCallback<Resp> callback = getCallbackForRequest(intent, req.getRequestType());
                    // With a request-specific callback, the results go only to that callback, and
                    // onRequestCompleted and onRequestError are not called for this request.
                    if (callback != null) {
                        req.makeAndWait(this, callback);
                        continue;
                    }

                    // The per-request try means one failing request does not stop the others in
                    // the list.
                    try {
                        Resp resp = req.getResponse(getApplicationContext());
                        onRequestCompleted(req, resp);
                    } catch (Exception e) {
                        onRequestError(req, e);
                    }
                }
            }

        } catch (Exception ignored) {
            WelsavelSdk.getLogger().w(LOG_TAG, "Caught while processing JSON network call: " + ignored.getMessage(),
                    ignored);
            onHandleIntentException(intent, ignored);

        } finally {
            // Exceptions from the completion hook are logged and not rethrown, so they cannot
            // escape onHandleIntent.
            try {
                onHandleIntentComplete(intent);
            } catch (Exception e) {
                WelsavelSdk.getLogger().w(LOG_TAG, "Caught while trying to complete this service: " + e.getMessage(),
                        e);
            }
        }
    }

    protected boolean isRequestCancelled() {
        return cancelled;
    }
}
