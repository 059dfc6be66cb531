/*
 * One gift certificate line: a decimal amount, its item id, the message, the recipient's name and
 * email, the sender's name and the shipment it travels with, all mapped from snake_case keys.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class GiftCertificateItem {

    private BigDecimal amount;
    @SerializedName("gift_certificate_item_id")
    private String giftCertificateItemId;
    private String message;
    @SerializedName("recipient_email")
    private String recipientEmail;
    @SerializedName("recipient_name")
    private String recipientName;
    @SerializedName("sender_name")
    private String senderName;
    @SerializedName("shipment_id")
    private String shipmentId;
}
