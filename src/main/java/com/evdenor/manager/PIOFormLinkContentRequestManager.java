/*
 * Fetches the content behind a form link URL with a GET through the base request manager and
 * reports the outcome to a single registered listener. The caller's anUri travels with the request
 * as extra data and is handed back with the result so the listener can tell which link finished. A
 * later registerCompletionListener call replaces the earlier listener, and with none registered
 * results are dropped.
 */
package com.evdenor.manager;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

class PIOFormLinkContentRequestManager extends PIORequestManager {

    private boolean mRequestInProgress;
    private PIOFormLinkCompletionListener mCompletionListener;
    private String mResponseData;

    @Override
    public void onConnectivityChanged(boolean isConnected) {

    }

    @Override
    protected String getRequestUrl() {
        // Returns null; the URL for each request comes from the map built in
        // fetchContentForFormLinkURL instead.
        return null;
    }

    public void registerCompletionListener(PIOFormLinkCompletionListener listener) {
        this.mCompletionListener = listener;
    }

    /**
     * fetch contents for given form link url
     *
     * @param anUrl form link url
     */
    public synchronized void fetchContentForFormLinkURL(String anUrl, String anUri) {

        if (!TextUtils.isEmpty(anUrl)) {
            Map<String, String> urlInfo = new HashMap<>();
            urlInfo.put("httpRequestUrl", anUrl);
            urlInfo.put("httpRequestType", "GET");
            // anUri is passed along as extra data; onResponse reads the response's extra value and
            // gives it to the listener as the uri.
            urlInfo.put("httpRequestExtraData", anUri);
            send(urlInfo);
        } else {
            // A null or empty URL fails at once without a request; the error text is not
            // forwarded, since notifyCompletionListener only puts data into the response.
            notifyCompletionListener(false, null, "Form link is invalid", anUri);
        }
    }

    /**
     * notify the completion listener
     *
     * @param success true if the call is successful, false otherwise
     */
    private void notifyCompletionListener(boolean success, String data, String error, String anUri) {

        if (mCompletionListener != null) {

            PIOInternalResponse piRes = new PIOInternalResponse();
            piRes.setResponse(data);

            if (success) {
                mCompletionListener.onSuccess(piRes, anUri);
            } else {
                mCompletionListener.onFailure(piRes, anUri);
            }

        }
    }


    @Override
    public void onResponse(PIOInternalResponse aResponse) {
        // A null response is ignored, so the listener is never called for it.
        if (aResponse != null) {
            PIOLogger.d("PIOFCRM oR FormLink response ::"+aResponse.getResponse());
            mRequestInProgress = false;
            String anExtra = aResponse.getExtra();
            // Only 200 and 202 count as success; any other code, e.g. 204 or 404, goes to
            // onFailure with the body passed as the error, which leaves the listener's response
            // data null.
            if (aResponse.getResponseCode() == HttpURLConnection.HTTP_OK || aResponse.getResponseCode() == HttpURLConnection.HTTP_ACCEPTED) {
                PIOLogger.d("PIOIAMReqM oS IAM Received Successfully");
                mResponseData = aResponse.getResponse();
                notifyCompletionListener(true,mResponseData,null, anExtra);
            } else {
                PIOLogger.v("PIOIAMReqM oF " + aResponse.getResponse());
                notifyCompletionListener(false,null,aResponse.getResponse(), anExtra);
            }


        }
    }
}
