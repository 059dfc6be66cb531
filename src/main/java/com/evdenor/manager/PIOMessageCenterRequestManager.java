/*
 * Builds and sends the HTTP requests for the message list and for a message's rich content, and
 * turns each reply into a PIOInternalResponse for the single registered completion listener. The
 * extra data sent with a request comes back on the reply: the API key for list requests and the
 * message id for rich-content requests. A flag blocks a second list request until a response
 * arrives.
 */
package com.evdenor.manager;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

final class PIOMessageCenterRequestManager extends PIORequestManager {
    private PIORequestCompletionListener mCompletionListener;
    /**
     * Set when a list request is sent, and cleared on any non-null response, including
     * rich-content ones.
     */
    private boolean mRequestInProgress;
    private String mResponseData;
    private String mMessageCenterName;

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void onConnectivityChanged(boolean isOnline) {
        // called when network is online/offline.
    }

    public void registerCompletionListener(PIORequestCompletionListener completionListener) {
        mCompletionListener = completionListener;
    }

    /**
     * Fetch the messages for a given message center
     */
    public void fetchMessagesForMessageCenter(String messageCenterName) {
        // A call made while the flag is set is dropped, not queued.
        if (mRequestInProgress) {
            PIOLogger.v("PIOMCReqM fMFMC Request already in progress... ignoring the new request");
            return;
        }
        // Saved before getRequestUrl runs, because that method reads it to append the encoded
        // center name.
        mMessageCenterName = messageCenterName;
        String url = getRequestUrl();
        PIOLogger.v("PIOMCRM fMFCM Request Url ::" + url);
        if (!TextUtils.isEmpty(url)) {
            mRequestInProgress = true;
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("httpRequestUrl", url);
            parameters.put("httpRequestHeaderAccept", "application/json");
            parameters.put("httpRequestType", "GET");
            // Sent as extra data so the saved response can be checked against the key in effect at
            // that time.
            parameters.put("httpRequestExtraData", PIOConfigurationManager.INSTANCE.getApiKey());
            send(parameters);
        } else {
            // The reason is passed in the reason argument, and the listener receives it as the
            // response body here.
            notifyCompletionListener(false, null, "Message Center not supported", null, null);
        }
    }

    /**
     * Rich-content requests skip the in-progress check and leave the flag alone. The message id
     * goes out as extra data so the reply can be routed back.
     */
    void fetchRichContentForMessage(String messageIdRequestUrlFlag, String formLink) {
        if (!TextUtils.isEmpty(formLink)) {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("httpRequestUrl", formLink);
            parameters.put("httpRequestType", "GET");
            parameters.put("httpRequestExtraData", messageIdRequestUrlFlag);
            send(parameters);
        } else {
            notifyCompletionListener(false, null, "Form link is invalid", null, null);
        }
    }

    @Override
    protected String getRequestUrl() {
        String url = PIOConfigurationManager.INSTANCE.composeMessageCenterUrl(mContext, EvdeNorHttpRequestType.TYPE_MESSAGE_CENTER);
        try {
            // An empty name appends nothing. Any other name is URL-encoded before it is appended,
            // so a space becomes '+'.
            url += (TextUtils.isEmpty(mMessageCenterName)) ? "" : URLEncoder.encode(mMessageCenterName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            PIOLogger.d("PIOMCReqM gRU error: " + e.getMessage());
        }
        return url;
    }

    /**
     * Notify by calling back the success or failure from the request manager
     */
    private void notifyCompletionListener(boolean isSuccess, String content, String reason, String contentType, String messageIdRequestUrlFlag) {
        if (mCompletionListener != null) {
            PIOInternalResponse internalResponse = new PIOInternalResponse();
            // Only one of content or reason is kept, chosen by isSuccess.
            internalResponse.setResponse(isSuccess ? content : reason);
            internalResponse.setContentType(contentType);
            internalResponse.setExtra(messageIdRequestUrlFlag);
            if (isSuccess) {
                mCompletionListener.onSuccess(internalResponse);
            } else {
                mCompletionListener.onFailure(internalResponse);
            }
        }
    }

    @Override
    public void onResponse(PIOInternalResponse response) {
        if (null != response) {
            mRequestInProgress = false;
            // Codes 200 and 202 count as success. Any other code passes the body on as the failure
            // reason, together with the original extra data.
            if (response.getResponseCode() != HttpURLConnection.HTTP_OK && response.getResponseCode() != HttpURLConnection.HTTP_ACCEPTED) {
                PIOLogger.v("PIOMCReqM oF " + response.getResponse());
                notifyCompletionListener(false, null, response.getResponse(), response.getContentType(), response.getExtra());
            } else {
                PIOLogger.d("PIOMCReqM oS MC Received Successfully");
                mResponseData = response.getResponse();
                notifyCompletionListener(true, mResponseData, null, response.getContentType(), response.getExtra());
            }
        }
    }

}
