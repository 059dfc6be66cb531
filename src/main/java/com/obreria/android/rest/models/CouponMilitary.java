/*
 * One class serves both directions of a sign-up call. The setters fill the person's details before
 * sending. After the reply comes back, the getters read its status code, promo code, in-store
 * barcode, signed-up flag and errors.
 */
package com.obreria.android.rest.models;

import java.util.List;

/**
 * Model for a coupon sign-up exchange. Field names are capitalised to match the keys read and
 * written by reflection-based JSON mapping, so renaming a field changes the wire key.
 */
public class CouponMilitary {

    /**
     * Primitive int, so a reply without this key reads as 0, which cannot be told apart from an
     * explicit 0.
     */
    private int StatusCode;
    /**
     * This field and the barcode below have getters but no setters, so only a parsed reply fills
     * them.
     */
    private String OnlinePromoCode;
    private String InStoreBarcode;
    /**
     * The fields from here through MilitaryDocumentation have setters, because the caller fills
     * them before sending the request.
     */
    private String FirstName;
    private String LastName;
    private String Email;
    private String Street;
    private String City;
    private String State;
    private String ZipCode;
    private String Mobile;
    private String BirthMonth;
    private String MilitaryBranch;
    private String MilitaryDocumentation;
    /**
     * Kept as a String exactly as the reply sends it. Nothing here turns it into a boolean.
     */
    private String AlreadySignedUp;
    /**
     * Has no initializer, so it is null when the reply carries no Errors key, and callers must
     * check for null before iterating.
     */
    private List<LoyaltyError> Errors;

    public int getStatusCode() {
        return StatusCode;
    }

    public String getOnlinePromoCode() {
        return OnlinePromoCode;
    }

    public String getInStoreBarcode() {
        return InStoreBarcode;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String Street) {
        this.Street = Street;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String ZipCode) {
        this.ZipCode = ZipCode;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getBirthMonth() {
        return BirthMonth;
    }

    public void setBirthMonth(String BirthMonth) {
        this.BirthMonth = BirthMonth;
    }

    public String getMilitaryBranch() {
        return MilitaryBranch;
    }

    public void setMilitaryBranch(String MilitaryBranch) {
        this.MilitaryBranch = MilitaryBranch;
    }

    public String getMilitaryDocumentation() {
        return MilitaryDocumentation;
    }

    public void setMilitaryDocumentation(String MilitaryDocumentation) {
        this.MilitaryDocumentation = MilitaryDocumentation;
    }

    public String getAlreadySignedUp() {
        return AlreadySignedUp;
    }

    public List<LoyaltyError> getErrors() {
        return Errors;
    }
}
