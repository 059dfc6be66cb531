/*
 * Write-only record of a customer's action on a coupon. It is built in one call and serialized as
 * a request body. customer_id and coupon_id come from annotations, while path and action use their
 * field names as keys.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class DealSelection {

    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("coupon_id")
    private String couponId;
    private String path;
    private String action;

    /**
     * The only way to set the fields, since there are no setters; it stores each argument as
     * given, nulls included.
     */
    public DealSelection(String customerId, String couponId, String path, String action) {
        this.customerId = customerId;
        this.couponId = couponId;
        this.path = path;
        this.action = action;
    }
}
