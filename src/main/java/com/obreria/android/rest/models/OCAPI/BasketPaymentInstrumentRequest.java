/*
 * Carries one payment instrument for a basket as plain data for Gson, with no logic of its own.
 * Each accessor only reads or writes its field. Gson maps each field to the snake_case JSON key in
 * its @SerializedName, or to the field name where there is none. Under Gson's default settings,
 * fields left null are omitted from the written JSON.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class BasketPaymentInstrumentRequest {

    /**
     * The card details are a nested OrderPaymentCardRequest, so they are written as a JSON object
     * under "payment_card" rather than as flat keys.
     */
    @SerializedName("payment_card")
    private OrderPaymentCardRequest paymentCard;
    private BigDecimal amount;
    @SerializedName("bank_routing_number")
    private String bankRoutingNumber;
    @SerializedName("customer_payment_instrument_id")
    private String customerPaymentInstrumentId;
    @SerializedName("gift_certificate_code")
    private String giftCertificateCode;
    @SerializedName("payment_bank_account")
    private PaymentBankAccountRequest paymentBankAccount;
    @SerializedName("payment_method_id")
    private String paymentMethodId;
    /**
     * Held as a String here and written as JSON text. CustomerPaymentInstrument reads the same
     * "c_isToken" key into a Boolean.
     */
    @SerializedName("c_isToken")
    private String cIsToken;
    @SerializedName("c_giftCertificatePin")
    private String cGiftCertificatePin;

    /**
     *
     * @return
     * The amount
     */
    public BigDecimal getAmount() {
        return amount;
    }

    /**
     *
     * @param amount
     * The amount
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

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
     * The customerPaymentInstrumentId
     */
    public String getCustomerPaymentInstrumentId() {
        return customerPaymentInstrumentId;
    }

    /**
     *
     * @param customerPaymentInstrumentId
     * The customer_payment_instrument_id
     */
    public void setCustomerPaymentInstrumentId(String customerPaymentInstrumentId) {
        this.customerPaymentInstrumentId = customerPaymentInstrumentId;
    }

    /**
     *
     * @return
     * The giftCertificateCode
     */
    public String getGiftCertificateCode() {
        return giftCertificateCode;
    }

    /**
     *
     * @param giftCertificateCode
     * The gift_certificate_code
     */
    public void setGiftCertificateCode(String giftCertificateCode) {
        this.giftCertificateCode = giftCertificateCode;
    }

    /**
     *
     * @return
     * The paymentBankAccount
     */
    public PaymentBankAccountRequest getPaymentBankAccount() {
        return paymentBankAccount;
    }

    /**
     *
     * @param paymentBankAccount
     * The payment_bank_account
     */
    public void setPaymentBankAccount(PaymentBankAccountRequest paymentBankAccount) {
        this.paymentBankAccount = paymentBankAccount;
    }

    /**
     *
     * @return
     * The paymentCard
     */
    public OrderPaymentCardRequest getPaymentCard() {
        return paymentCard;
    }

    /**
     *
     * @param paymentCard
     * The payment_card
     */
    public void setPaymentCard(OrderPaymentCardRequest paymentCard) {
        this.paymentCard = paymentCard;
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
     * Gson reads and writes fields directly, not through accessors, so renaming this or the other
     * c-prefixed methods does not change the JSON.
     */
    public String getcIsToken() {
        return cIsToken;
    }

    public void setcIsToken(String cIsToken) {
        this.cIsToken = cIsToken;
    }

    public String getcGiftCertificatePin() {
        return cGiftCertificatePin;
    }

    public void setcGiftCertificatePin(String cGiftCertificatePin) {
        this.cGiftCertificatePin = cGiftCertificatePin;
    }

}
