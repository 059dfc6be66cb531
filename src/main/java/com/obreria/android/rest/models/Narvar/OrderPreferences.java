/*
 * Adds an order id and guest and active flags to CustomerPreferences, so each entry in a per-order
 * list carries the inherited fields plus the order they apply to.
 */
package com.obreria.android.rest.models.Narvar;

import com.google.gson.annotations.SerializedName;

public class OrderPreferences extends CustomerPreferences {
    @SerializedName("order_id")
    private String orderId;
    /**
     * Both flags are kept as strings, not booleans, so callers must compare them as text.
     */
    @SerializedName("is_guest")
    private String isGuest;
    @SerializedName("is_active")
    private String isActive;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(String isGuest) {
        this.isGuest = isGuest;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

}
