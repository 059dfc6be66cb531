/*
 * Holds a status and a start-time string, set only through the constructor, with no accessors.
 */
package com.obreria.android.rest.models;

public class FlyBuyCouponStatus {

    // for post
    private String status;
    private String started_at;

    public FlyBuyCouponStatus(String status, String started_at ) {
        this.status = status;
        this.started_at = started_at;
    }
}
