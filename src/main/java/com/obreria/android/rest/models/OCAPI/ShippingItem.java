/*
 * Holds one shipping charge line: its text, its price before and after item discounts, its price
 * adjustments and the shipment it belongs to. Only the adjustments and the shipment id have
 * getters.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class ShippingItem {

    @SerializedName("item_id")
    private String itemId;
    @SerializedName("item_text")
    private String itemText;
    private BigDecimal price;
    @SerializedName("price_after_item_discount")
    private BigDecimal priceAfterItemDiscount;
    @SerializedName("price_adjustments")
    private List<PriceAdjustment> priceAdjustments;
    @SerializedName("shipment_id")
    private String shipmentId;

    public List<PriceAdjustment> getPriceAdjustments() {
        return priceAdjustments;
    }

    public String getShipmentId() {
        return shipmentId;
    }
}
