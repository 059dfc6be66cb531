/*
 * Base for streamers that parse a response body with a Gson configured elsewhere. streamResponse
 * turns text into the response class and then calls onInflationComplete. Subclasses fit this to a
 * particular HTTP client and reach the same Gson through getGson.
 */
package com.welsavel.sdk.network.streamer;

import com.google.gson.Gson;
import com.welsavel.sdk.network.model.SdkResponse;
import com.welsavel.sdk.network.model.SdkResponseStreamer;

/**
 * Parses response bodies with Gson into the response class, using the type adapters the request
 * registered on that Gson.
 *
 * @param <R> the response type
 */
public abstract class SdkAbsGsonResponseStreamer<R extends SdkResponse> implements SdkResponseStreamer<R> {
    private final Gson gson;
    private final Class<R> responseClass;

    protected SdkAbsGsonResponseStreamer(Gson gson, Class<R> responseClass) {
        this.gson = gson;
        this.responseClass = responseClass;
    }

    protected Gson getGson() {
        return gson;
    }

    /**
     * An empty body gives null; otherwise the parsed response, told that its inflation is done.
     */
    @Override
    public R streamResponse(String body) throws Exception {
        // Gson applies whatever adapters were registered on this instance, such as the response
        // class's own deserializer.
        R response = gson.fromJson(body, responseClass);
        // The hook is skipped when nothing was parsed, and the null is passed back to the caller.
        if (response != null) {
            response.onInflationComplete();
        }
        return response;
    }
}
