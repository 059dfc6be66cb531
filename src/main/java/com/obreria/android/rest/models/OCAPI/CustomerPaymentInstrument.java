/*
 * Models a saved customer payment instrument as returned in JSON and mapped by Gson. It nests
 * PaymentBankAccount and PaymentCard rather than the *Request types that
 * CustomerPaymentInstrumentRequest uses to send data. Dates stay raw strings. Two c-prefixed keys
 * carry a Boolean flag and a token string.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class CustomerPaymentInstrument {

    @SerializedName("bank_routing_number")
    private String bankRoutingNumber;
    /**
     * The creation and last-modified dates are stored exactly as the JSON strings arrive. Nothing
     * here parses them, so any date handling must parse the text itself.
     */
    @SerializedName("creation_date")
    private String creationDate;
    @SerializedName("last_modified")
    private String lastModified;
    /**
     * Holds only what the JSON sends under "masked_gift_certificate_code". No masking happens in
     * this class.
     */
    @SerializedName("masked_gift_certificate_code")
    private String maskedGiftCertificateCode;
    /**
     * Only the instrument's own kind of payment is expected to be filled in. The bank account and
     * card objects stay null when their keys are absent.
     */
    @SerializedName("payment_bank_account")
    private PaymentBankAccount paymentBankAccount;
    @SerializedName("payment_card")
    private PaymentCard paymentCard;
    /**
     * An instance has an id under "payment_instrument_id". BasketPaymentInstrumentRequest's
     * customerPaymentInstrumentId field sends a value under a differently named key,
     * "customer_payment_instrument_id".
     */
    @SerializedName("payment_instrument_id")
    private String paymentInstrumentId;
    @SerializedName("payment_method_id")
    private String paymentMethodId;
    /**
     * A boxed Boolean here, while BasketPaymentInstrumentRequest writes the same key as a String.
     * It is null when the key is absent.
     */
    @SerializedName("c_isToken")
    private Boolean cIsToken;
    /**
     * Stored and returned as the raw string found under "c_paymentToken"; nothing here reads or
     * changes its content.
     */
    @SerializedName("c_paymentToken")
    private String cPaymentToken;

    /**
     *
     * @return
     * The bankRoutingNumber
     */
    public String getBankRoutingNumber() {
        return bankRoutingNumber;
    }

    /**
     *
     * @param bankRoutingNumber
     * The bank_routing_number
     */
    public void setBankRoutingNumber(String bankRoutingNumber) {
        this.bankRoutingNumber = bankRoutingNumber;
    }

    /**
     *
     * @return
     * The creationDate
     */
    public String getCreationDate() {
        return creationDate;
    }

    /**
     *
     * @param creationDate
     * The creation_date
     */
    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    /**
     *
     * @return
     * The lastModified
     */
    public String getLastModified() {
        return lastModified;
    }

    /**
     *
     * @param lastModified
     * The last_modified
     */
    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    /**
     *
     * @return
     * The maskedGiftCertificateCode
     */
    public String getMaskedGiftCertificateCode() {
        return maskedGiftCertificateCode;
    }

    /**
     *
     * @param maskedGiftCertificateCode
     * The masked_gift_certificate_code
     */
    public void setMaskedGiftCertificateCode(String maskedGiftCertificateCode) {
        this.maskedGiftCertificateCode = maskedGiftCertificateCode;
    }

    /**
     *
     * @return
     * The paymentBankAccount
     */
    public PaymentBankAccount getPaymentBankAccount() {
        return paymentBankAccount;
    }

    /**
     *
     * @param paymentBankAccount
     * The payment_bank_account
     */
    public void setPaymentBankAccount(PaymentBankAccount paymentBankAccount) {
        this.paymentBankAccount = paymentBankAccount;
    }

    /**
     *
     * @return
     * The paymentCard
     */
    public PaymentCard getPaymentCard() {
        return paymentCard;
    }

    /**
     *
     * @param paymentCard
     * The payment_card
     */
    public void setPaymentCard(PaymentCard paymentCard) {
        this.paymentCard = paymentCard;
    }

    /**
     *
     * @return
     * The paymentInstrumentId
     */
    public String getPaymentInstrumentId() {
        return paymentInstrumentId;
    }

    /**
     *
     * @param paymentInstrumentId
     * The payment_instrument_id
     */
    public void setPaymentInstrumentId(String paymentInstrumentId) {
        this.paymentInstrumentId = paymentInstrumentId;
    }

    /**
     *
     * @return
     * The paymentMethodId
     */
    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    /**
     *
     * @param paymentMethodId
     * The payment_method_id
     */
    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    /**
     * The accessor names keep the lowercase c of the field names. Gson binds to the fields, so
     * these names do not affect the JSON.
     */
    public Boolean getcIsToken() {
        return cIsToken;
    }

    public void setcIsToken(Boolean cIsToken) {
        this.cIsToken = cIsToken;
    }

    public String getcPaymentToken() {
        return cPaymentToken;
    }

    public void setcPaymentToken(String cPaymentToken) {
        this.cPaymentToken = cPaymentToken;
    }

}
