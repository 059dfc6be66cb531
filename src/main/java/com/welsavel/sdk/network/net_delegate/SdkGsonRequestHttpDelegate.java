package com.welsavel.sdk.network.net_delegate;

import android.content.Context;

import com.google.gson.Gson;
import com.welsavel.sdk.config.ConfigManager;
import com.welsavel.sdk.network.model.SdkResponse;
import com.welsavel.sdk.network.streamer.SdkAbsGsonResponseStreamer;

/**
 * Delegate HTTP requests using Google Gson as the JSON marshaling/un-marshaling layer.
 *
 * Base implementation of an HTTP delegate that has Gson handling the marshaling. Subclasses must implement
 * the sendRequest() method in order to delegate to a proper HTTP library in an async manner.
 *
 * @param <R> Response with type extending {@link com.welsavel.sdk.network.model.SdkResponse}.
 * @param <S> Streamer with type extending {@link com.welsavel.sdk.network.streamer.SdkAbsGsonResponseStreamer}.
 */
public abstract class SdkGsonRequestHttpDelegate<R extends SdkResponse, S extends SdkAbsGsonResponseStreamer<R>> extends SdkAbsRequestHttpDelegate<R, S> {

    // -----------------------------------------------------
    // Fields
    // -----------------------------------------------------

    Gson gson;

    // -----------------------------------------------------
    // Constructor
    // -----------------------------------------------------

    protected SdkGsonRequestHttpDelegate(Context context, Gson gson, ConfigManager configManager, Class<R> responseClass) {
        // The super call keeps the application context, config manager and response class before
        // the Gson instance is set.
        super(context, configManager, responseClass);

        // This Gson instance is the one getGson hands to streamers, so it must be set before
        // createResponseStreamer runs.
        this.gson = gson;
    }

    // -----------------------------------------------------
    // Public Methods
    // -----------------------------------------------------

    /**
     * Provides the JSON encoder/decoder implementation, i.e. Google's Gson.
     *
     * @return the gson
     */
    public Gson getGson() {
        // Subclasses call this while building their streamer, so it must not return null by then.
        return gson;
    }

}
