package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class OrderPaymentCardRequest {
    /**
     * The card_type value is passed through as received.
     */
    @SerializedName("card_type")
    private String cardType;
    /**
     * Whether the credit card has expired.
     */
    @SerializedName("credit_card_expired")
    private Boolean creditCardExpired;
    /**
     * Token for the card, serialized under credit_card_token alongside the raw number field; both
     * are stored without checks.
     */
    @SerializedName("credit_card_token")
    private String creditCardToken;
    /**
     * Expiration month of the credit card.
     */
    @SerializedName("expiration_month")
    private Integer expirationMonth;
    /**
     * Expiration year of the credit card.
     */
    @SerializedName("expiration_year")
    private Integer expirationYear;
    /**
     * The credit card holder name.
     */
    @SerializedName("holder")
    private String holder;
    /**
     * The issue number on the credit card.
     */
    @SerializedName("issue_number")
    private String issueNumber;
    /**
     * The credit card number.
     */
    @SerializedName("number")
    private String number;
    /**
     * The security code for the credit card.
     */
    @SerializedName("security_code")
    private String securityCode;
    /**
     * The month of when this credit card becomes valid.
     */
    @SerializedName("valid_from_month")
    private Integer validFromMonth;
    /**
     * The year of when this credit card becomes valid.
     */
    @SerializedName("valid_from_year")
    private Integer validFromYear;


    /**
     * Getters and setters store and return values as is, with no masking or formatting of number
     * or security code.
     */
    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Whether the credit card has expired.
     */


    public Boolean getCreditCardExpired() {
        // Boxed Boolean: null when not set, so unboxing it without a check throws.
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

    /**
     * Expiration month of the credit card.
     */


    public Integer getExpirationMonth() {
        // No range is enforced here; month and year are kept as given, with no check for 1-12 or
        // for two-digit against four-digit years.
        return expirationMonth;
    }

    public void setExpirationMonth(Integer expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    /**
     * Expiration year of the credit card.
     */


    public Integer getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(Integer expirationYear) {
        this.expirationYear = expirationYear;
    }

    /**
     * The credit card holder name.
     */


    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    /**
     * The issue number on the credit card.
     */


    public String getIssueNumber() {
        return issueNumber;
    }

    public void setIssueNumber(String issueNumber) {
        this.issueNumber = issueNumber;
    }

    /**
     * The credit card number.
     */


    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * The security code for the credit card.
     */


    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    /**
     * The month of when this credit card becomes valid.
     */


    public Integer getValidFromMonth() {
        return validFromMonth;
    }

    public void setValidFromMonth(Integer validFromMonth) {
        this.validFromMonth = validFromMonth;
    }

    /**
     * The year of when this credit card becomes valid.
     */


    public Integer getValidFromYear() {
        return validFromYear;
    }

    public void setValidFromYear(Integer validFromYear) {
        this.validFromYear = validFromYear;
    }

}
