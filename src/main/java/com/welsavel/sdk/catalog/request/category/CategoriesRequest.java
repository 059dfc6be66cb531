/*
 * Describes the categories request. It is built with a context and reports "browse" as its request
 * type. It also adds the response and category type adapters to the Gson setup, so that
 * CategoriesResponse and Category parse the reply.
 */
package com.welsavel.sdk.catalog.request.category;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.welsavel.sdk.network.request.SdkAbsIonRequest;

public class CategoriesRequest extends SdkAbsIonRequest<CategoriesResponse> {
    public static final String TYPE = "browse";

    public CategoriesRequest(Context context) {
        super(context, CategoriesResponse.class);
    }

    @Override
    protected void onConfigureGson(GsonBuilder builder) {
        super.onConfigureGson(builder);
        // Category's adapter must be registered as well, because the response adapter hands the
        // branch array to the context and nested branches recurse through this same adapter.
        builder.registerTypeAdapter(CategoriesResponse.class, CategoriesResponse.getTypeAdapter());
        builder.registerTypeAdapter(Category.class, Category.getTypeAdapter());
    }

    @Override
    public String getRequestType() {
        return TYPE;
    }
}
