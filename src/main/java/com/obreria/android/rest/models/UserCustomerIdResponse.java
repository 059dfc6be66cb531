/*
 * Answer whose only field is the JSON's customer_id, kept as text.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class UserCustomerIdResponse {

    @SerializedName("customer_id")
    private String customerId;

    public String getCustomerId() {
        return customerId;
    }
}
