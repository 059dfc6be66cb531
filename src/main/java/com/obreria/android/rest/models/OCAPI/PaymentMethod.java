/*
 * A payment method: id, name, description, image, a list of cards and the processor id, read from
 * payment_processor_id.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentMethod {

    private String id;
    private String name;
    private String description;
    private String image;
    private List<PaymentCard> cards;
    @SerializedName("payment_processor_id")
    private String paymentProcessorId;
}
