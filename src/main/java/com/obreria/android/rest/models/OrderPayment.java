/*
 * Holds one payment of an order: payment type, card type, card number, the holder's first and last
 * name, and the amount as a string. All of it is read-only after parsing.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class OrderPayment {

    @SerializedName("payment_type")
    private String paymentType;
    @SerializedName("card_type")
    private String cardType;
    @SerializedName("card_number")
    private String cardNumber;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String amount;

    public String getPaymentType() {
        return paymentType;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAmount() {
        return amount;
    }
}
