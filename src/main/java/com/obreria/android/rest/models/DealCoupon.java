/*
 * Pairs a coupon with an asset; only the coupon has a getter.
 */
package com.obreria.android.rest.models;

public class DealCoupon {

    private Integer id;
    private Coupon coupon;
    /**
     * Public field that callers read directly; no getter exists.
     */
    public Asset asset;

    public Coupon getCoupon() {
        return coupon;
    }
}
