package com.evdenor.manager;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

class PIOInAppMessageRequestManager extends PIORequestManager {

    //Registered completion listener
    private PIORequestCompletionListener mCompletionListener;

    //Flag to indicate the request is in progress
    private boolean mRequestInProgress;

    //Response data
    private String mResponseData;

    //--------------------------------- Public APIs ---------------------------------//

    /**
     * Sets the IAM completion listener
     *
     * @param listener Listener to be notified when the request completes
     */
    public void registerCompletionListener(PIORequestCompletionListener listener) {
        this.mCompletionListener = listener;
    }

    /**
     * Fetches the inapp messages from the PIO server
     */
    public void fetchInAppMessages() {
        // This flag allows only one fetch at a time. Calls made while a request is pending are
        // dropped and get no callback.
        if (mRequestInProgress) {
            PIOLogger.v("PIOIAMMReqM fIAMM Request already in progress... ignoring the new request");
            return;
        }

        String requestUrl = getRequestUrl();
        if (!TextUtils.isEmpty(requestUrl)) {
            mRequestInProgress = true;
            Map<String, String> params = new HashMap<>();
            params.put("httpRequestUrl", requestUrl);
            params.put("httpRequestHeaderAccept", "application/json");
            params.put("httpRequestType", "GET");

            send(params);
        } else {
            // An empty request URL is reported as a failure right away, with a null response body
            // and no response code set.
            notifyCompletionListener(false, null, "IAM Fetch not supported", null);
        }
    }

    /**
     * Invokes the callback method based on the response
     *
     * @param isSuccess    Flag to indicate the status of the request
     * @param response     Response from the server
     * @param errorMessage Error message
     * @param contentType  Content type of the response
     */
    private void notifyCompletionListener(boolean isSuccess, String response, String errorMessage, String contentType) {
        if (mCompletionListener != null) {
            PIOInternalResponse internalResponse = new PIOInternalResponse();
            internalResponse.setResponse(response);
            internalResponse.setContentType(contentType);

            // The listener receives the body only on success. On failure, the error text is passed
            // as errorMessage, which is not placed in the response.
            if (isSuccess) {
                mCompletionListener.onSuccess(internalResponse);
            } else {
                mCompletionListener.onFailure(internalResponse);
            }
        }
    }

    @Override
    protected String getRequestUrl() {
        String retVal = PIOConfigurationManager.INSTANCE.composeIAMFetchUrl(mContext, EvdeNorHttpRequestType.TYPE_INAPP_MSG);
        PIOLogger.i("IAM Pull requestUrl ::" + retVal);
        return retVal;
    }

    //--------------------------------- PIORequestManager Implementation ---------------------------------//

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        //Do nothing
    }

    @Override
    public void onResponse(PIOInternalResponse pioResponse) {
        if (pioResponse != null) {
            // The in-progress flag is cleared only by a non-null response. A null response leaves
            // it set, and later fetches are ignored.
            mRequestInProgress = false;
            // Both 200 and 202 count as success. Every other code, including 429, goes to
            // onFailure.
            if (HttpURLConnection.HTTP_OK == pioResponse.getResponseCode() || HttpURLConnection.HTTP_ACCEPTED == pioResponse.getResponseCode()) {
                PIOLogger.d("PIOIAMReqM oS IAM Received Successfully");
                mResponseData = pioResponse.getResponse();
                notifyCompletionListener(true, mResponseData, null, pioResponse.getContentType());
            } else {
                PIOLogger.v("PIOIAMReqM oF " + pioResponse.getResponse());
                notifyCompletionListener(false, null, pioResponse.getResponse(), pioResponse.getContentType());
            }
        }
    }
}
