package com.welsavel.sdk.network.request;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.welsavel.sdk.config.ConfigManager;
import com.welsavel.sdk.network.response.SdkGsonDefaultResponse;

/**
 * Making use of Ion implementation.
 */
public abstract class SdkIonRequest extends SdkAbsIonRequest<SdkGsonDefaultResponse> {
    /**
     * Binds the response type to SdkGsonDefaultResponse, so the delegate decodes responses into
     * that class.
     */
    public SdkIonRequest(Context context) {
        this(context, ConfigManager.getInstance(), SdkGsonDefaultResponse.class);
    }

    protected SdkIonRequest(Context context, ConfigManager configManager) {
        this(context, configManager, SdkGsonDefaultResponse.class);
    }

    protected SdkIonRequest(Context context, ConfigManager configManager, Class<SdkGsonDefaultResponse> responseClass) {
        super(context, configManager, responseClass);
    }

    /**
     * Runs during superclass construction, before this class's fields are initialized.
     */
    @Override
    protected void onConfigureGson(GsonBuilder gsonBuilder){
        // We have to call super so our marker field knows what's up.
        super.onConfigureGson(gsonBuilder);
        // Add custom 'SdkGsonDefaultResponse' TypeAdapters not added during 'super' initialization to the builder
        gsonBuilder.registerTypeAdapter(SdkGsonDefaultResponse.class, new SdkGsonDefaultResponse.SdkGsonTypeAdapter());
    }
}
