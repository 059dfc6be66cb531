/*
 * Describes a payment card as Gson data. CustomerPaymentInstrumentRequest nests it under
 * "payment_card". The fields cover card type, token, expiry, valid-from date, holder, number and
 * issue number. No accessor checks or transforms a value: whatever a caller sets is written out
 * unchanged.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class CustomerPaymentCardRequest {

    @SerializedName("card_type")
    private String cardType;
    /**
     * A boxed Boolean, so it can be true, false or null. Null is not the same as false when a
     * caller tests it.
     */
    @SerializedName("credit_card_expired")
    private Boolean creditCardExpired;
    /**
     * Sent under "credit_card_token" as an opaque string. Nothing here checks that it is
     * consistent with number.
     */
    @SerializedName("credit_card_token")
    private String creditCardToken;
    /**
     * Nothing limits the range here. A month of 13, a two-digit year or null is stored and sent
     * exactly as given, so any range check must happen before the setters are called.
     */
    @SerializedName("expiration_month")
    private Integer expirationMonth;
    @SerializedName("expiration_year")
    private Integer expirationYear;
    /**
     * Without annotations, these keys are the field names "holder" and "number".
     */
    private String holder;
    /**
     * Kept as a String, so it is written as JSON text and any leading zeros survive, unlike the
     * Integer month and year fields.
     */
    @SerializedName("issue_number")
    private String issueNumber;
    private String number;
    /**
     * The valid-from month and year follow the same rules as the expiry pair: they are boxed, can
     * be null and are not range-checked.
     */
    @SerializedName("valid_from_month")
    private Integer validFromMonth;
    @SerializedName("valid_from_year")
    private Integer validFromYear;

    /**
     *
     * @return
     * The cardType
     */
    public String getCardType() {
        return cardType;
    }

    /**
     *
     * @param cardType
     * The card_type
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     *
     * @return
     * The creditCardExpired
     */
    public Boolean getCreditCardExpired() {
        return creditCardExpired;
    }

    /**
     *
     * @param creditCardExpired
     * The credit_card_expired
     */
    public void setCreditCardExpired(Boolean creditCardExpired) {
        this.creditCardExpired = creditCardExpired;
    }

    /**
     *
     * @return
     * The creditCardToken
     */
    public String getCreditCardToken() {
        return creditCardToken;
    }

    /**
     *
     * @param creditCardToken
     * The credit_card_token
     */
    public void setCreditCardToken(String creditCardToken) {
        this.creditCardToken = creditCardToken;
    }

    /**
     *
     * @return
     * The expirationMonth
     */
    public Integer getExpirationMonth() {
        return expirationMonth;
    }

    /**
     *
     * @param expirationMonth
     * The expiration_month
     */
    public void setExpirationMonth(Integer expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    /**
     *
     * @return
     * The expirationYear
     */
    public Integer getExpirationYear() {
        return expirationYear;
    }

    /**
     *
     * @param expirationYear
     * The expiration_year
     */
    public void setExpirationYear(Integer expirationYear) {
        this.expirationYear = expirationYear;
    }

    /**
     *
     * @return
     * The holder
     */
    public String getHolder() {
        return holder;
    }

    /**
     *
     * @param holder
     * The holder
     */
    public void setHolder(String holder) {
        this.holder = holder;
    }

    /**
     *
     * @return
     * The issueNumber
     */
    public String getIssueNumber() {
        return issueNumber;
    }

    /**
     *
     * @param issueNumber
     * The issue_number
     */
    public void setIssueNumber(String issueNumber) {
        this.issueNumber = issueNumber;
    }

    /**
     *
     * @return
     * The number
     */
    public String getNumber() {
        return number;
    }

    /**
     *
     * @param number
     * The number
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     *
     * @return
     * The validFromMonth
     */
    public Integer getValidFromMonth() {
        return validFromMonth;
    }

    /**
     *
     * @param validFromMonth
     * The valid_from_month
     */
    public void setValidFromMonth(Integer validFromMonth) {
        this.validFromMonth = validFromMonth;
    }

    /**
     *
     * @return
     * The validFromYear
     */
    public Integer getValidFromYear() {
        return validFromYear;
    }

    /**
     *
     * @param validFromYear
     * The valid_from_year
     */
    public void setValidFromYear(Integer validFromYear) {
        this.validFromYear = validFromYear;
    }

}
