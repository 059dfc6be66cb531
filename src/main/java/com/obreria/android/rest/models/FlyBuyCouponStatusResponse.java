/*
 * Read-only view of a coupon status reply; the @SerializedName keys map snake_case JSON names onto
 * camelCase fields, and with no setters or constructor, only Gson's reflection fills them.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class FlyBuyCouponStatusResponse {

    // for post
    @SerializedName("user_id")
    private String userId;

    @SerializedName("coupon_id")
    private String couponId;

    @SerializedName("status")
    private String status;

    @SerializedName("started_at")
    private String startedAt;

    /**
     * An Integer, so it stays null when the key is absent from the JSON.
     */
    @SerializedName("lock_period_ends_at")
    private Integer lockPeriodEndsAt;


    public String getUserId() {
        return userId;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getStatus() {
        return status;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public Integer getLockPeriodEndsAt() {
        return lockPeriodEndsAt;
    }
}
