/*
 * Write-only body for a gift-card balance check. The card_number key comes from an annotation, and
 * pin uses its own name.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class GiftCardBalanceRequest {

    @SerializedName("card_number")
    private String cardNumber;
    /**
     * No getter exists, so the value leaves this object only through serialization.
     */
    private String pin;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
