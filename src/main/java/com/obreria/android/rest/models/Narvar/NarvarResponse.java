/*
 * Holds a response made of a status string, a list of messages, one customer preference object and
 * a list of per-order preferences. Each is read from the snake_case JSON key named on its field.
 */
package com.obreria.android.rest.models.Narvar;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NarvarResponse {

    @SerializedName("status")
    private String status;

    /**
     * Both lists start as null, and Gson leaves them null when the key is missing, so getMessages
     * and getOrderPreferences can return null rather than an empty list.
     */
    @SerializedName("messages")
    private List<NarvarMessage> messages = null;

    @SerializedName("customer_preferences")
    private CustomerPreferences customerPreferences;
    @SerializedName("order_preferences")
    private List<OrderPreferences> orderPreferences = null;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<NarvarMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<NarvarMessage> messages) {
        this.messages = messages;
    }

    public CustomerPreferences getCustomerPreferences() {
        return customerPreferences;
    }

    public void setCustomerPreferences(CustomerPreferences customerPreferences) {
        this.customerPreferences = customerPreferences;
    }

    public List<OrderPreferences> getOrderPreferences() {
        return orderPreferences;
    }

    public void setOrderPreferences(List<OrderPreferences> orderPreferences) {
        this.orderPreferences = orderPreferences;
    }


}
