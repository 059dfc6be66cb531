/*
 * Wraps the raw JSON tree of a response. The nested type adapter builds the response by storing
 * the whole parsed element and serializes it back to that same element, so the JSON passes through
 * unchanged in both directions.
 */
package com.welsavel.sdk.network.response;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.welsavel.sdk.utility.AbsGsonTypeAdapter;

import java.lang.reflect.Type;

/**
 * The response of requests that need no typed result: it keeps the JSON the server sent.
 */
public class SdkGsonDefaultResponse extends SdkAbsGsonResponse {
    /**
     * The whole parsed element, whatever its shape, not only an object.
     */
    private JsonElement response;

    public JsonElement getResponse() {
        return response;
    }

    /**
     * Package-private, so code outside this package can read the JSON but not replace it.
     */
    void setResponse(JsonElement response) {
        this.response = response;
    }

    public static class SdkGsonTypeAdapter extends AbsGsonTypeAdapter<SdkGsonDefaultResponse> {

        @Override
        public SdkGsonDefaultResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            SdkGsonDefaultResponse defaultResponse = new SdkGsonDefaultResponse();
            defaultResponse.setResponse(json);
            return defaultResponse;
        }

        @Override
        public JsonElement serialize(SdkGsonDefaultResponse src, Type typeOfSrc, JsonSerializationContext context) {
            // A null response serializes to null; otherwise the stored element is returned as it
            // is.
            return src != null ? src.getResponse() : null;
        }
    }
}
