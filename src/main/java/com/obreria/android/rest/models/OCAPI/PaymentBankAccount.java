/*
 * Carries the bank account details of a payment instrument as returned by the API. Gson binds each
 * annotated field to its snake_case key and binds holder by its own name. For both the account
 * number and the driver's license, the fields hold only masked values and last digits, with no
 * full number field.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class PaymentBankAccount{

    /**
     * The last digits and the masked form are separate fields. The masked string is whatever the
     * server sends, and no code here derives one from the other.
     */
    @SerializedName("drivers_license_last_digits")
    private String driversLicenseLastDigits;
    @SerializedName("drivers_license_state_code")
    private String driversLicenseStateCode;
    private String holder;
    @SerializedName("masked_drivers_license")
    private String maskedDriversLicense;
    @SerializedName("masked_number")
    private String maskedNumber;
    @SerializedName("number_last_digits")
    private String numberLastDigits;

    public String getDriversLicenseLastDigits() {
        return driversLicenseLastDigits;
    }

    public void setDriversLicenseLastDigits(String driversLicenseLastDigits) {
        this.driversLicenseLastDigits = driversLicenseLastDigits;
    }

    public String getDriversLicenseStateCode() {
        return driversLicenseStateCode;
    }

    public void setDriversLicenseStateCode(String driversLicenseStateCode) {
        this.driversLicenseStateCode = driversLicenseStateCode;
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public String getMaskedDriversLicense() {
        return maskedDriversLicense;
    }

    public void setMaskedDriversLicense(String maskedDriversLicense) {
        this.maskedDriversLicense = maskedDriversLicense;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public void setMaskedNumber(String maskedNumber) {
        this.maskedNumber = maskedNumber;
    }

    public String getNumberLastDigits() {
        return numberLastDigits;
    }

    public void setNumberLastDigits(String numberLastDigits) {
        this.numberLastDigits = numberLastDigits;
    }

}
