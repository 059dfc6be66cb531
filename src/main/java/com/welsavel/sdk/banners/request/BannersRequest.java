/*
 * An Ion-based request of type "banners". The optional position names are sent as one element, and
 * before parsing, Gson gets type adapters for the response, banners and banner images.
 */
package com.welsavel.sdk.banners.request;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.welsavel.sdk.network.request.SdkAbsIonRequest;

/**
 * Fetches the banners of the given positions ("banners" request); without positions the server
 * returns the banners of every position.
 */
public class BannersRequest extends SdkAbsIonRequest<BannersResponse> {
    public static final String REQUEST_TYPE = "banners";
    public static final String POSITION_NAMES_KEY = "position_names";

    public BannersRequest(@NonNull Context context) {
        super(context, BannersResponse.class);
    }

    public BannersRequest(@NonNull Context context, String[] positionNames) {
        this(context);
        // A null or empty array adds no element, so the request carries no position names.
        if (positionNames != null && positionNames.length > 0) {
            addElement(POSITION_NAMES_KEY, positionNames);
        }
    }

    @Override
    protected void onConfigureGson(GsonBuilder gsonBuilder) {
        // The base configuration is applied first, then the banner adapters are added to it.
        super.onConfigureGson(gsonBuilder);
        gsonBuilder.registerTypeAdapter(BannersResponse.class, BannersResponse.getTypeAdapter());
        gsonBuilder.registerTypeAdapter(Banner.class, Banner.getTypeAdapter());
        gsonBuilder.registerTypeAdapter(BannerImage.class, BannerImage.getTypeAdapter());
    }

    @Override
    public String getRequestType() {
        return REQUEST_TYPE;
    }
}
