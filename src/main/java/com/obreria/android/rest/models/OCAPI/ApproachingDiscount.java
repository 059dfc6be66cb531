/*
 * Holds one entry of a JSON payload as a plain data object that Gson fills by reflection and
 * callers read through paired getters and setters. No field is checked or computed from another,
 * and any key missing from the JSON leaves its field null.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class ApproachingDiscount {
    /**
     * The annotation binds the snake_case JSON key to this camelCase field, and BigDecimal keeps
     * decimal amounts such as 49.99 exact where a double would round them.
     */
    @SerializedName("condition_threshold")
    private BigDecimal conditionThreshold;
    /**
     * Without an annotation, Gson matches the JSON key to the field name itself, so renaming this
     * field or type changes which key is read.
     */
    private Discount discount;
    @SerializedName("merchandise_total")
    private BigDecimal merchandiseTotal;
    @SerializedName("promotion_link")
    private PromotionLink promotionLink;
    @SerializedName("shipment_id")
    private String shipmentId;
    @SerializedName("shipping_methods")
    private List<ShippingMethod> shippingMethods;
    private String type;

    /**
     * Gson can build instances through this no-argument constructor before it sets the fields.
     */
    public ApproachingDiscount(){

    }

    public BigDecimal getConditionThreshold() {
        return conditionThreshold;
    }

    public void setConditionThreshold(BigDecimal conditionThreshold) {
        this.conditionThreshold = conditionThreshold;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public BigDecimal getMerchandiseTotal() {
        return merchandiseTotal;
    }

    public void setMerchandiseTotal(BigDecimal merchandiseTotal) {
        this.merchandiseTotal = merchandiseTotal;
    }

    public PromotionLink getPromotionLink() {
        return promotionLink;
    }

    public void setPromotionLink(PromotionLink promotionLink) {
        this.promotionLink = promotionLink;
    }

    public String getShipmentId() {
        return shipmentId;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<ShippingMethod> getShippingMethods() {
        return shippingMethods;
    }

    public void setShippingMethods(List<ShippingMethod> shippingMethods) {
        this.shippingMethods = shippingMethods;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
