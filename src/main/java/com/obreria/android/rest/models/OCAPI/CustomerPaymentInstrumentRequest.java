/*
 * Builds the JSON body for saving a payment instrument to a customer's account, mapped by Gson.
 * Compared with BasketPaymentInstrumentRequest, it has no amount, no
 * customer_payment_instrument_id and no c-prefixed keys. Its card is a CustomerPaymentCardRequest
 * rather than an OrderPaymentCardRequest.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class CustomerPaymentInstrumentRequest {

    /**
     * Sent as a nested object under "payment_card". Leaving it null leaves the card out of the
     * body under Gson's default settings.
     */
    @SerializedName("payment_card")
    private CustomerPaymentCardRequest paymentCard;
    @SerializedName("bank_routing_number")
    private String bankRoutingNumber;
    @SerializedName("gift_certificate_code")
    private String giftCertificateCode;
    /**
     * Shares the PaymentBankAccountRequest type with BasketPaymentInstrumentRequest, so a change
     * to that class affects both request bodies.
     */
    @SerializedName("payment_bank_account")
    private PaymentBankAccountRequest paymentBankAccount;
    @SerializedName("payment_method_id")
    private String paymentMethodId;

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
    public CustomerPaymentCardRequest getPaymentCard() {
        return paymentCard;
    }

    /**
     *
     * @param paymentCard
     * The payment_card
     */
    public void setPaymentCard(CustomerPaymentCardRequest paymentCard) {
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

}
