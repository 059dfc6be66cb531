/*
 * Models a payment card as Gson reads or writes it. Expiry and valid-from dates are split into
 * separate boxed Integer months and years, and the card brand is held as a short code. Apart from
 * plain accessors, getCardTypeFullName maps that code to a display name. The full number and
 * security code sit beside the masked number and last digits, and the class does not compute one
 * from the other.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class PaymentCard {

    @SerializedName("card_type")
    private String cardType;
    /**
     * A boxed Boolean, so an absent flag stays null, which is not the same as false.
     */
    @SerializedName("credit_card_expired")
    private Boolean creditCardExpired;
    @SerializedName("credit_card_token")
    private String creditCardToken;
    /**
     * The month and year are boxed Integers, so a missing key leaves null. Unboxing one into an
     * int without a check throws NullPointerException.
     */
    @SerializedName("expiration_month")
    private Integer expirationMonth;
    @SerializedName("expiration_year")
    private Integer expirationYear;
    private String holder;
    private String number;
    @SerializedName("security_code")
    private String securityCode;
    @SerializedName("issue_number")
    private String issueNumber;
    @SerializedName("masked_number")
    private String maskedNumber;
    @SerializedName("number_last_digits")
    private String numberLastDigits;
    @SerializedName("valid_from_month")
    private Integer validFromMonth;
    @SerializedName("valid_from_year")
    private Integer validFromYear;

    public String getCardType() {
        return cardType;
    }

    /**
     * Maps the two-letter code to a display name, matching case-sensitively. "VI" gives "Visa",
     * while "vi" or an unlisted code such as "JC" falls to the default and gives an empty string.
     * Switching on a null String throws NullPointerException, so cardType must be set before this
     * is called.
     */
    public String getCardTypeFullName(){
        switch (this.cardType){
            case "MC": return "Master Card";
            case "DI": return "Discover";
            case "VI": return "Visa";
            case "AX": return "American Express";
            default: return "";
        }
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public Boolean getCreditCardExpired() {
        return creditCardExpired;
    }

    public void setCreditCardExpired(Boolean creditCardExpired) {
        this.creditCardExpired = creditCardExpired;
    }

    public String getCreditCardToken() {
        return creditCardToken;
    }

    public void setCreditCardToken(String creditCardToken) {
        this.creditCardToken = creditCardToken;
    }

    public Integer getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(Integer expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public Integer getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(Integer expirationYear) {
        this.expirationYear = expirationYear;
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getIssueNumber() { return issueNumber; }

    public void setIssueNumber(String issueNumber) { this.issueNumber = issueNumber; }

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

    public Integer getValidFromMonth() { return validFromMonth; }

    public void setValidFromMonth(Integer validFromMonth) { this.validFromMonth = validFromMonth; }

    public Integer getValidFromYear() { return validFromYear; }

    public void setValidFromYear(Integer validFromYear) { this.validFromYear = validFromYear; }
}
