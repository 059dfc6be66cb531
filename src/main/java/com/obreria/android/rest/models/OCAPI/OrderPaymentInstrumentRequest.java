/*
 * Builds the body of a request that adds a payment instrument to an order. Callers fill fields
 * through the setters, and Gson writes each one under the key in its annotation, or under the
 * field name for amount. Nested card and bank account data use request-specific types rather than
 * the PaymentCard and PaymentBankAccount read from responses. PayPal, Klarna and gift certificate
 * PIN values travel under keys starting with c_. With Gson's default settings a null field is
 * omitted from the output, so setting only the fields for one payment method yields a body with
 * just those keys.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderPaymentInstrumentRequest {

    /**
     * BigDecimal is written as an exact decimal number, so an amount built from "10.50" goes out
     * as 10.50 with no floating-point drift.
     */
    private BigDecimal amount;
    @SerializedName("bank_routing_number")
    private String bankRoutingNumber;
    /**
     * A boxed Boolean gives three states: null leaves the key out of the body under default Gson
     * settings, while true or false is sent explicitly.
     */
    @SerializedName("create_customer_payment_instrument")
    private Boolean createCustomerPaymentInstrument;
    @SerializedName("customer_payment_instrument_id")
    private String customerPaymentInstrumentId;
    @SerializedName("gift_certificate_code")
    private String giftCertificateCode;
    @SerializedName("payment_bank_account")
    private PaymentBankAccountRequest paymentBankAccount;
    /**
     * The card goes out as an OrderPaymentCardRequest, which is a separate type from the
     * PaymentCard that responses are read into. Converting between the two is up to the caller.
     */
    @SerializedName("payment_card")
    private OrderPaymentCardRequest paymentCard;
    @SerializedName("payment_method_id")
    private String paymentMethodId;

    /**
     * Of the PayPal fields, only the transaction ID has a getter. The order ID, payer ID, email
     * and payment status have setters only, and Gson reads them by reflection when serializing, so
     * they still reach the JSON.
     */
    @SerializedName("c_paypalOrderID")
    private String paypalOrderId;

    @SerializedName("c_paypalPayerID")
    private String payerId;

    @SerializedName("c_paypalEmail")
    private String paypalEmail;

    @SerializedName("c_paypalTransactionID")
    private String paypalTransactionId;

    @SerializedName("c_paypalPaymentStatus")
    private String paypalPaymentStatus;

    /**
     * The Klarna category ID and name are sent as two separate c_ keys. Nothing here ties them
     * together, so each must be set on its own.
     */
    @SerializedName("c_klarnaPaymentCategoryID")
    private String klarnaPaymentCategoryID;

    @SerializedName("c_klarnaPaymentCategoryName")
    private String klarnaPaymentCategoryName;

    /**
     * The field name keeps the c prefix of its JSON key, which is why its accessors are named
     * getcGiftCertificatePin and setcGiftCertificatePin.
     */
    @SerializedName("c_giftCertificatePin")
    private String cGiftCertificatePin;

    /**
     * Writes the paypalOrderId field despite the capitalised PayPal in the method name; the value
     * goes out under c_paypalOrderID.
     */
    public void setPayPalOrderId(String payPalOrderId) {
        this.paypalOrderId = payPalOrderId;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public void setPaypalEmail(String paypalEmail) {
        this.paypalEmail = paypalEmail;
    }

    public void setPaypalTransactionId(String paypalTransactionId) {
        this.paypalTransactionId = paypalTransactionId;
    }

    public String getPaypalTransactionId() {
        return paypalTransactionId;
    }

    public void setPaypalPaymentStatus(String paypalPaymentStatus) {
        this.paypalPaymentStatus = paypalPaymentStatus;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getBankRoutingNumber() {
        return bankRoutingNumber;
    }

    public void setBankRoutingNumber(String bankRoutingNumber) {
        this.bankRoutingNumber = bankRoutingNumber;
    }

    public Boolean getCreateCustomerPaymentInstrument() {
        return createCustomerPaymentInstrument;
    }

    public void setCreateCustomerPaymentInstrument(Boolean createCustomerPaymentInstrument) {
        this.createCustomerPaymentInstrument = createCustomerPaymentInstrument;
    }

    public String getCustomerPaymentInstrumentId() {
        return customerPaymentInstrumentId;
    }

    public void setCustomerPaymentInstrumentId(String customerPaymentInstrumentId) {
        this.customerPaymentInstrumentId = customerPaymentInstrumentId;
    }

    public String getGiftCertificateCode() {
        return giftCertificateCode;
    }

    public void setGiftCertificateCode(String giftCertificateCode) {
        this.giftCertificateCode = giftCertificateCode;
    }

    public PaymentBankAccountRequest getPaymentBankAccount() {
        return paymentBankAccount;
    }

    public void setPaymentBankAccount(PaymentBankAccountRequest paymentBankAccount) {
        this.paymentBankAccount = paymentBankAccount;
    }

    public OrderPaymentCardRequest getPaymentCard() {
        return paymentCard;
    }

    public void setPaymentCard(OrderPaymentCardRequest paymentCard) {
        this.paymentCard = paymentCard;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getcGiftCertificatePin() {
        return cGiftCertificatePin;
    }

    public void setcGiftCertificatePin(String cGiftCertificatePin) {
        this.cGiftCertificatePin = cGiftCertificatePin;
    }

    public String getKlarnaPaymentCategoryID() {
        return klarnaPaymentCategoryID;
    }

    public void setKlarnaPaymentCategoryID(String klarnaPaymentCategoryID) {
        this.klarnaPaymentCategoryID = klarnaPaymentCategoryID;
    }

    public String getKlarnaPaymentCategoryName() {
        return klarnaPaymentCategoryName;
    }

    public void setKlarnaPaymentCategoryName(String klarnaPaymentCategoryName) {
        this.klarnaPaymentCategoryName = klarnaPaymentCategoryName;
    }
}
