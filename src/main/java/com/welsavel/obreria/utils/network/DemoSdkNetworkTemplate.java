package com.welsavel.obreria.utils.network;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.welsavel.obreria.ClientApp;
import com.welsavel.sdk.network.model.SdkRequestCallback;
import com.welsavel.sdk.network.request.SdkAbsIonRequest;
import com.welsavel.sdk.network.response.SdkAbsGsonResponse;
import com.welsavel.sdk.utility.AbsGsonTypeAdapter;

import java.lang.reflect.Type;

/**
 * Template showing how to build and make a request with the SDK network classes.
 */
public final class DemoSdkNetworkTemplate {

    /**
     * Perform a query / post with http communication.
     * <p>This class must extend {@link SdkAbsGsonResponse}
     * <p>For ex:
     * <pre>
     * public class NetworkResponse extends AbsGsonResponse
     * {
     * 		public String result;
     * }
     * </pre>
     */
    public static class NetworkResponse extends SdkAbsGsonResponse {

        /** Or use the appropriate model  */
        public JsonObject responseObject;
    }

    /**
     * Must extend {@link SdkAbsIonRequest}
     * <p>Pass the NetworkResponse class you're using in the parameter
     * <p>ex:
     * <pre>
     * public class HelloWorldRequest extends AbsIonRequest<NetworkResponse>
     * {
     * 		public HelloWorldRequest() {
     *          super(getAppContext(), NetworkResponse.class);
     *      }
     *
     *      {@literal @}Override
     * 		public String getRequestType() {
     * 			return "my_request_name_TBD";
     *      }
     *
     *      {@literal @}Override
     *      protected void onConfigureGson(GsonBuilder gsonBuilder) {
     *          super.onConfigureGson(gsonBuilder);
     *          gsonBuilder.registerTypeAdapter(NetworkResponse.class, new NetworkTypeAdapter());
     *      }
     *
     * }
     * </pre>
     */
    public static class NetworkRequest extends SdkAbsIonRequest<NetworkResponse> {

        public NetworkRequest() {
            // The response class passed here must match the generic type NetworkResponse.
            super(ClientApp.getAppContext(), NetworkResponse.class);
        }

        /** Something similar to your class name  */
        @Override
        public String getRequestType() {
            // The SDK uses this name to pick the request, and it must match a request type the
            // server knows.
            return "request_type_name";
        }

        @Override
        protected void onConfigureGson(GsonBuilder gsonBuilder) {
            // The super call keeps the SDK's own Gson configuration, and the registration adds the
            // adapter on top.
            super.onConfigureGson(gsonBuilder);
            // Without this adapter, Gson would map the reply onto fields by reflection and
            // responseObject would stay empty.
            gsonBuilder.registerTypeAdapter(NetworkResponse.class, new NetworkTypeAdapter());
        }
    }

    /**
     * Must be defined for Gson (de)serialization
     * <p>You must register it in your request
     * <p>See {@link NetworkRequest}
     */
    public static class NetworkTypeAdapter extends AbsGsonTypeAdapter<NetworkResponse> {

        @Override
        public NetworkResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            NetworkResponse response = new NetworkResponse();
            if (json != null) {
                // Throws JsonParseException-free IllegalStateException if the reply body is not a
                // JSON object.
                response.responseObject = json.getAsJsonObject();
            }
            return response;
        }

        @Override
        public JsonElement serialize(NetworkResponse src, Type typeOfSrc, JsonSerializationContext context) {
            // Returning null lets Gson write a JSON null for a missing response.
            return src != null ? src.responseObject : null;
        }
    }

    /**
     * This is how the network is called.  type must pass in the template type of the custom {@link SdkAbsGsonResponse}.
     */
    public static class NetworkCallback implements SdkRequestCallback<NetworkResponse> {

        @Override
        public void onComplete(NetworkResponse responseOncomplete) {
            // Both checks are needed, since the adapter leaves responseObject null when the body
            // is missing.
            if (responseOncomplete != null && responseOncomplete.responseObject != null) {
                Log.e("", responseOncomplete.responseObject.toString());
            } else {
                Log.e("", "No response");
            }
        }

        /**
         * Failures are silently ignored here; real callers must handle them.
         */
        @Override
        public void onFatalError(Exception ex) {
        }

        @Override
        public void onError(int i, String s, Exception ex) {
        }

        @Override
        public void onError(int i, String s) {
        }
    }

    /** Handles all the boilerplate calls.  You must call this to execute the request after filling required fields  */
    public static void makeNetworkRequest() {
        NetworkRequest req = new NetworkRequest();
        // Runs asynchronously; the result arrives only in the NetworkCallback.
        req.make(new NetworkCallback());
    }
}
