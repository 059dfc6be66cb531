/*
 * Bank account details for a payment: holder, number, and driver's licence with its state code,
 * sent under snake_case keys.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class PaymentBankAccountRequest {

    @SerializedName("drivers_license")
    private String driversLicense;
    @SerializedName("drivers_license_state_code")
    private String driversLicenseStateCode;
    private String holder;
    private String number;
}
