/*
 * Wraps one redemption code string behind a getter and setter; it is null until set.
 */
package com.obreria.android.rest.models;

public class CurbsideCode {
    private String redemptionCode;

    public String getRedemptionCode() {
        return redemptionCode;
    }

    public void setRedemptionCode(String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }
}
