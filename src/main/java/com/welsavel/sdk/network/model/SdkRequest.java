/*
 * Sets the contract for every SDK request. Callers add fields with the addElement overloads, then
 * send the request one of three ways. make returns a Future and reports to a callback. makeAndWait
 * and getResponse run synchronously: the first reports to a callback, and the second returns the
 * response or throws.
 */
package com.welsavel.sdk.network.model;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * An SDK request: its type names the server command, its fields form the request packet that is
 * sent together with the info packet. A request can be sent asynchronously with a callback, or
 * synchronously off the main thread.
 *
 * @param <R> the response type
 */
public interface SdkRequest<R extends SdkResponse> {

    /**
     * @return the command this request runs on the server, such as "store_search"
     */
    String getRequestType();

    /**
     * There is one overload for each kind of value (scalars, string arrays, lists and maps);
     * fieldName becomes the key in the request packet.
     */
    void addElement(String fieldName, Boolean fieldValue);

    void addElement(String fieldName, Number fieldValue);

    void addElement(String fieldName, Character fieldValue);

    void addElement(String fieldName, String fieldValue);

    void addElement(String fieldName, String... fieldValueStrings);

    void addElement(String fieldName, List<Object> fieldValueList);

    void addElement(String fieldName, Map<String, Object> fieldValueMap);

    /**
     * Fills the info packet from the configuration; must run before the request is validated.
     */
    void setInfoPacket();

    /**
     * Lets a request add its own fields to the info packet.
     */
    void setInfoPacketFields(Context context, Map<String, Object> infoPacketFieldMap);

    boolean makeSecureRequest();

    void onConfigureTrustManager(Context context);

    /**
     * Validity depends on the method, because POST and GET are sent to different URLs and only
     * POST carries a payload.
     */
    boolean isOutgoingRequestValid(HttpMethod method);

    /**
     * @return the encoded body of a POST
     */
    byte[] getOutgoingPayload();

    /**
     * @return the URL a POST is sent to
     */
    String getRequestUrl();

    /**
     * @return the URL a GET is sent to
     */
    String getRequestRestUrl();

    Future<R> make(Context context, SdkRequestCallback<R> callback);

    /**
     * The overloads without a method let the request choose one itself.
     */
    Future<R> make(Context context, HttpMethod method, SdkRequestCallback<R> callback);

    void makeAndWait(Context context, SdkRequestCallback<R> callback);

    void makeAndWait(Context context, HttpMethod preferredHttpMethod, SdkRequestCallback<R> callback);

    /**
     * Throws instead of calling back, so failures reach the caller as the exception itself.
     */
    R getResponse(Context context) throws Exception;

    R getResponse(Context context, HttpMethod preferredHttpMethod) throws Exception;
}
