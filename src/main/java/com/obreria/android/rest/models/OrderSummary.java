/*
 * One order's number, creation date, status and total, all kept as the JSON text; Gson fills the
 * fields directly.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class OrderSummary {

    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("creation_date")
    private String creationDate;
    private String status;
    private String total;
}
