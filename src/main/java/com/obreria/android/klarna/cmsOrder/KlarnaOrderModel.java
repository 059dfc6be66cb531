/*
 * The answer to an order request, read by Gson. It exposes the order id and fraud status, and any
 * key missing from the answer leaves its field null.
 */
package com.obreria.android.klarna.cmsOrder;

import com.google.gson.annotations.SerializedName;

public class KlarnaOrderModel {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("redirect_url")
    private String redirectUrl;
    @SerializedName("fraud_status")
    private String fraudStatus;

    public String getOrderId() {
        return orderId;
    }

    public String getFraudStatus() {
        return fraudStatus;
    }
}
