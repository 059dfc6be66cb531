/*
 * Holds one payment instrument as Gson reads it from an order response. The annotated fields bind
 * to snake_case JSON keys, and Gson fills the nested authorization status, bank account and card
 * objects in the same reflective pass. The class has no logic of its own: every getter and setter
 * reads or writes one field, so any key absent from the JSON leaves its field null.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderPaymentInstrument {

    /**
     * BigDecimal keeps the amount exactly as the decimal in the JSON, so 19.99 stays 19.99 instead
     * of becoming a nearby binary double. With no annotation, the key is the field name under
     * Gson's default naming.
     */
    private BigDecimal amount;
    @SerializedName("authorization_status")
    private Status authorizationStatus;
    @SerializedName("bankc_routing_number")
    private String bankRoutingNumber;
    @SerializedName("masked_gift_certificate_code")
    private String maskedGiftCertificateCode;
    /**
     * Gson builds these nested objects as PaymentBankAccount and PaymentCard instances, and each
     * stays null when the response omits its key. Null-check the object before reading its masked
     * number or last digits.
     */
    @SerializedName("payment_bank_account")
    private PaymentBankAccount paymentBankAccount;
    @SerializedName("payment_card")
    private PaymentCard paymentCard;
    @SerializedName("payment_instrument_id")
    private String paymentInstrumentId;
    @SerializedName("payment_method_id")
    private String paymentMethodId;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Status getAuthorizationStatus() {
        return authorizationStatus;
    }

    public void setAuthorizationStatus(Status authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }

    public String getBankRoutingNumber() {
        return bankRoutingNumber;
    }

    public void setBankRoutingNumber(String bankRoutingNumber) {
        this.bankRoutingNumber = bankRoutingNumber;
    }

    public String getMaskedGiftCertificateCode() {
        return maskedGiftCertificateCode;
    }

    public void setMaskedGiftCertificateCode(String maskedGiftCertificateCode) {
        this.maskedGiftCertificateCode = maskedGiftCertificateCode;
    }

    public PaymentBankAccount getPaymentBankAccount() {
        return paymentBankAccount;
    }

    public void setPaymentBankAccount(PaymentBankAccount paymentBankAccount) {
        this.paymentBankAccount = paymentBankAccount;
    }

    public PaymentCard getPaymentCard() {
        return paymentCard;
    }

    public void setPaymentCard(PaymentCard paymentCard) {
        this.paymentCard = paymentCard;
    }

    public String getPaymentInstrumentId() {
        return paymentInstrumentId;
    }

    public void setPaymentInstrumentId(String paymentInstrumentId) {
        this.paymentInstrumentId = paymentInstrumentId;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

}
