package com.welsavel.sdk.network.net_delegate;

import android.content.Context;

import com.welsavel.sdk.config.ConfigManager;
import com.welsavel.sdk.network.model.SdkRequestHttpDelegate;
import com.welsavel.sdk.network.model.SdkResponse;
import com.welsavel.sdk.network.model.SdkResponseStreamer;

/**
 * Base class for generify request delegate, contains base dependencies.
 *
 * @param <R> Response with type extending {@link com.welsavel.sdk.network.model.SdkResponse}.
 * @param <S> Streamer with type extending {@link com.welsavel.sdk.network.model.SdkResponseStreamer}.
 */
public abstract class SdkAbsRequestHttpDelegate<R extends SdkResponse, S extends SdkResponseStreamer<R>> implements SdkRequestHttpDelegate<R> {

    private ConfigManager configManager;

    private Context context;

    private Class<R> responseClass;

    private long timeoutInMillis;

    /**
     * Constructor accepting necessary dependencies.
     *
     * @param context the context; its application context is kept
     * @param configManager the configuration manager
     * @param responseClass type of response class, necessary for use in streamer
     */
    protected SdkAbsRequestHttpDelegate(Context context, ConfigManager configManager, Class<R> responseClass) {
        injectDelegateDependencies(context, configManager, responseClass);
    }

    /**
     * Injects the necessary dependencies.
     *
     * @param context the context; its application context is kept
     * @param configManager the configuration manager
     * @param responseClass type of response class
     */
    void injectDelegateDependencies(Context context, ConfigManager configManager, Class<R> responseClass) {
        // Only the application context is kept, so the delegate never holds an Activity alive. The
        // context passed in must not be null.
        this.context = context.getApplicationContext();
        this.configManager = configManager;
        this.responseClass = responseClass;
    }

    /**
     * Zero means no timeout, and any positive value is in milliseconds. Subclasses must apply it
     * themselves when they build a request.
     */
    @Override
    public void setRequestTimeout(long timeoutInMillis) {
        this.timeoutInMillis = timeoutInMillis;
    }

    /**
     * Provides the timeout in milliseconds for the request.
     *
     * @return timeout in milliseconds.
     */
    protected long getTimeoutInMillis() {
        // This is 0 until setRequestTimeout is called.
        return timeoutInMillis;
    }

    /**
     * Provides the application context this delegate is running under.
     *
     * @return context
     */
    protected Context getContext() {
        return context;
    }

    /**
     * Provides the configuration manager.
     *
     * @return configuration manager
     */
    protected ConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * Provides the response class parameterized type.
     *
     * @return class of response class.
     */
    protected Class<R> getResponseClass() {
        // Streamers use this class to turn response JSON into the R type.
        return responseClass;
    }

    /**
     * Creates the response streamer.
     * @return response streamer instance
     */
    protected abstract S createResponseStreamer();

}
