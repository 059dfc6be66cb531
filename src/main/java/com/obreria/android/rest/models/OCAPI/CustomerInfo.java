/*
 * Identifies a customer, mapping customer_id, customer_no and customer_name to camelCase fields
 * beside the email. All four values can be set, but only the number and the email can be read
 * back.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class CustomerInfo {

    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("customer_no")
    private String customerNo;
    @SerializedName("customer_name")
    private String customerName;
    private String email;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
