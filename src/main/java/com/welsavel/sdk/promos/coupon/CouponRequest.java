/*
 * Builds a fetch_perk_code request carrying a group id and a product instance id, and has the
 * reply parsed into a CouponResponse through that class's own type adapter.
 */
package com.welsavel.sdk.promos.coupon;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.welsavel.sdk.network.request.SdkAbsIonRequest;

/**
 * Requests a coupon for a product instance.
 */
public class CouponRequest extends SdkAbsIonRequest<CouponResponse> {

    public CouponRequest(Context context, Long grpid, @Nullable Long piid) {
        super(context, CouponResponse.class);

        addElement("grpid", grpid);
        // A null piid is sent as 0.
        addElement("piid", Long.valueOf(piid != null ? piid : 0L));
    }

    @Override
    protected void onConfigureGson(GsonBuilder gsonBuilder) {
        super.onConfigureGson(gsonBuilder);
        // Registering the adapter is what routes the reply through CouponResponseTypeAdapter.
        gsonBuilder.registerTypeAdapter(CouponResponse.class,
                CouponResponse.getTypeAdapter());
    }

    @Override
    public String getRequestType() {
        return "fetch_perk_code";
    }
}
