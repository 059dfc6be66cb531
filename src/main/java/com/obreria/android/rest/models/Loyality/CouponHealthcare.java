/*
 * Read-only reply to a healthcare sign-up, filled by Gson. Unlike the other coupon replies, the
 * status code is a String here, and the errors list starts empty.
 */
package com.obreria.android.rest.models.Loyality;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Healthcare worker sign-up or lookup reply; the annotations map the lower-case JSON keys onto
 * capitalised fields.
 */
public class CouponHealthcare {

    @SerializedName("statusCode")
    private String StatusCode;
    @SerializedName("promocode")
    private String Promocode;
    @SerializedName("barcode")
    private String Barcode;
    @SerializedName("alreadySignedUp")
    private String AlreadySignedUp;
    @SerializedName("errors")
    private List<HealthcareLoyalityError> Errors = new ArrayList<>();

    public String getStatusCode() {
        return StatusCode;
    }

    public String getPromocode() {
        return Promocode;
    }

    public String getBarcode() {
        return Barcode;
    }

    public String getAlreadySignedUp() {
        return AlreadySignedUp;
    }

    public List<HealthcareLoyalityError> getErrors() {
        return Errors;
    }
}
