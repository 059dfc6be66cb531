/*
 * Wraps the SDK Gson request so that subclasses work with a typed result T instead of raw JSON.
 * Every response body is first turned into a ResponseAndCallback that holds the untouched
 * JsonElement. make() and makeAndWait() both pass the private requestCallback, which calls the
 * subclass's deserializeJson and then its onComplete. The two-argument onError and onFatalError
 * both lead into the three-argument onError. Subclasses supply the request type, the JSON-to-T
 * conversion and the completion and error handlers, and may override the hooks for headers,
 * cookies and inflation.
 */
package com.welsavel.obreria.utils.network;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.welsavel.obreria.ClientApp;
import com.welsavel.sdk.network.model.SdkRequestCallback;
import com.welsavel.sdk.network.model.SdkResponse;
import com.welsavel.sdk.network.net_delegate.SdkIonRequestHttpDelegate;
import com.welsavel.sdk.network.request.SdkAbsGsonRequest;
import com.koushikdutta.ion.Ion;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public abstract class NetworkRequestFacade<T> extends SdkAbsGsonRequest<NetworkRequestFacade.ResponseAndCallback<T>> {
    protected final String requestType;

    /**
     * Bridges the SDK callback to this instance's abstract and hook methods; its fall-back onError
     * overloads route into the overridden three-argument onError.
     */
    private final ResponseAndCallback<T> requestCallback = new ResponseAndCallback<T>() {
        @Override
        public void onComplete(ResponseAndCallback<T> responseAndCallback) {
            // jsonResponse can be null when the body was null, so deserializeJson must accept
            // null.
            T response = deserializeJson(responseAndCallback.jsonResponse);
            NetworkRequestFacade.this.onComplete(response);
        }

        @Override
        public void onError(int i, String s, Exception e) {
            NetworkRequestFacade.this.onError(i, s, e);
        }

        @Override
        public void onInflationComplete()
        {
            NetworkRequestFacade.this.onInflationComplete();
        }

        @Override
        public void onProcessResponseHeaders(Map<String, List<String>> headers)
        {
            NetworkRequestFacade.this.onProcessResponseHeaders(headers);
        }

        @Override
        public void onHandleIncomingCookie(String cookie)
        {
            NetworkRequestFacade.this.onHandleIncomingCookie(cookie);
        }
    };


    public NetworkRequestFacade(String requestType) {
        // The request type is kept here and returned by getRequestType.
        super(ClientApp.getAppContext());
        this.requestType = requestType;
        // The delegate is told to produce ResponseAndCallback for every request; the raw Class
        // cast is needed because a generic class literal cannot be written.
        SdkIonRequestHttpDelegate<ResponseAndCallback<T>> httpDelegate = new SdkIonRequestHttpDelegate<>(
                ClientApp.getAppContext(),
                getLocalGson(),
                Ion.getDefault(ClientApp.getAppContext()),
                getConfigManager(), (Class) NetworkRequestFacade.ResponseAndCallback.class
        );
        setRequestHttpDelegate(httpDelegate);
    }

    @Override
    public String getRequestType() {
        return requestType;
    }

    @Override
    protected void onConfigureGson(GsonBuilder gsonBuilder) {
        super.onConfigureGson(gsonBuilder);
        // Sends every response body to GenericTypeAdapter, so parsing into T is left to
        // deserializeJson.
        gsonBuilder.registerTypeAdapter(ResponseAndCallback.class, new GenericTypeAdapter());
    }

    /**
     * Only moves the JsonElement into and out of ResponseAndCallback, without reading any field.
     */
    class GenericTypeAdapter implements JsonDeserializer<ResponseAndCallback>, JsonSerializer<ResponseAndCallback> {
        @Override
        public ResponseAndCallback deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            ResponseAndCallback<T> respAndCallback = new ResponseAndCallback<>();
            if (json != null)
            {
                respAndCallback.jsonResponse = json;
            }
            return respAndCallback;
        }

        @Override
        public JsonElement serialize(ResponseAndCallback src, Type typeOfSrc, JsonSerializationContext context)
        {
            return src != null ? src.jsonResponse : null;
        }
    }

    /**
     * Acts both as the SDK response model and as a callback base whose handlers do nothing by
     * default.
     */
    static class ResponseAndCallback<P> implements SdkResponse, SdkRequestCallback<ResponseAndCallback<P>> {
        public JsonElement jsonResponse = null;

        @Override
        public void onComplete(ResponseAndCallback<P> responseAndCallback)
        {
        }

        @Override
        public void onError(int i, String s, Exception e)
        {
        }

        @Override
        public void onError(int i, String s)
        {
            onError(i, s, null);
        }

        @Override
        public void onFatalError(Exception e)
        {
            // A fatal error carries no status, so it reaches onError with code -1 and a null
            // message and exception.
            onError(-1, null, null);
        }

        @Override
        public void onInflationComplete() { }

        @Override
        public void onProcessResponseHeaders(Map<String, List<String>> headers) { }

        @Override
        public void onHandleIncomingCookie(String cookie) { }
    }

    public Future<ResponseAndCallback<T>> make() {
        return make(requestCallback);
    }

    public void makeAndWait() {
        makeAndWait(ClientApp.getAppContext(), requestCallback);
    }

    public abstract void onComplete(T response);

    public abstract void onError(int i, String s, Exception e);

    public abstract T deserializeJson(JsonElement resultObject);

    public void onInflationComplete() {
    }

    public void onProcessResponseHeaders(Map<String, List<String>> headers) {
    }

    public void onHandleIncomingCookie(String cookie) {
    }
}
