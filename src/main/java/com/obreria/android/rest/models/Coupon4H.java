/*
 * Holds a status code, an online promo code and an in-store barcode, a person's name, contact and
 * address fields, and a list of LoyaltyError entries. No @SerializedName is used, so under Gson's
 * default naming each capitalized field name is itself the JSON key. The accessors read and write
 * the fields directly, with no checks or reformatting.
 */
package com.obreria.android.rest.models;

import java.util.List;

public class Coupon4H {
    /**
     * A primitive int, so an absent key leaves 0 rather than null.
     */
    private int StatusCode;
    private String OnlinePromoCode;
    private String InStoreBarcode;
    /**
     * Code, TaxExemptCertificate and BirthMonth start as empty strings and read as "" until set;
     * every other String field here starts null.
     */
    private String Code = "";
    private String CountyName;
    private String FirstName;
    private String LastName;
    private String Email;
    private String Street;
    private String City;
    private String State;
    private String ZipCode;
    private String Mobile;
    private String TaxExemptCertificate = "";
    private String BirthMonth = "";
    /**
     * Kept as a String; nothing in this class turns it into a boolean.
     */
    private String AlreadySignedUp;

    /**
     * Null until set; no empty list is created by default.
     */
    private List<LoyaltyError> Errors;

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        this.StatusCode = statusCode;
    }

    public String getOnlinePromoCode() {
        return OnlinePromoCode;
    }

    public void setOnlinePromoCode(String obreRiaOnlinePromoCode) {
        this.OnlinePromoCode = obreRiaOnlinePromoCode;
    }

    public String getInStoreBarcode() {
        return InStoreBarcode;
    }

    public void setInStoreBarcode(String obreRiaInStoreBarcode) {
        this.InStoreBarcode = obreRiaInStoreBarcode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public String getCountyName() {
        return CountyName;
    }

    public void setCountyName(String countyName) {
        CountyName = countyName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        this.LastName = lastName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        this.Street = street;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        this.State = state;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        this.ZipCode = zipCode;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public String getTaxExemptCertificate() {
        return TaxExemptCertificate;
    }

    public void setTaxExemptCertificate(String taxExemptCertificate) {
        TaxExemptCertificate = taxExemptCertificate;
    }

    public String getBirthMonth() {
        return BirthMonth;
    }

    public void setBirthMonth(String birthMonth) {
        BirthMonth = birthMonth;
    }

    public String getAlreadySignedUp() {
        return AlreadySignedUp;
    }

    public void setAlreadySignedUp(String alreadySignedUp) {
        this.AlreadySignedUp = alreadySignedUp;
    }

    /**
     * Returns the stored list reference itself, or null when no errors were set, so callers must
     * check before iterating.
     */
    public List<LoyaltyError> getErrors() {
        return Errors;
    }

    public void setErrors(List<LoyaltyError> errors) {
        this.Errors = errors;
    }
}
