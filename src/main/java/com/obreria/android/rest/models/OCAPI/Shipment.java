/*
 * Holds one shipment as Gson reads it from or writes it to JSON. Each field is bound to a
 * snake_case or c_-prefixed key by its @SerializedName, and the getters and setters only read and
 * write those fields, with no checks or computation. The nested address and shipping method are
 * mapped through the OrderAddress and ShippingMethod types. Gson fills fields by reflection, so a
 * key missing from the JSON leaves its field null, including the Boolean and BigDecimal ones.
 * Callers must therefore handle null before unboxing or doing arithmetic.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class Shipment {

    /**
     * Gson matches JSON keys on the string given here, not on the Java field name. Renaming the
     * Java field keeps the mapping, but changing the string stops this key from being read.
     */
    @SerializedName("shipment_id")
    private String shipmentId;
    @SerializedName("shipment_no")
    private String shipmentNo;
    /**
     * Money amounts are BigDecimal so Gson keeps the JSON digits exactly. A value such as 0.1
     * stays 0.1 instead of becoming the nearest double, so adding totals together adds no binary
     * rounding error.
     */
    @SerializedName("shipping_total")
    private BigDecimal shippingTotal;
    @SerializedName("tax_total")
    private BigDecimal taxTotal;
    /**
     * The key string must match the JSON exactly, spelling included. Gson does no approximate
     * matching, so any change here leaves the field null on every read.
     */
    @SerializedName("merchandize_total_tax")
    private BigDecimal merchandizeTotalTax;
    @SerializedName("adjusted_merchandize_total_tax")
    private BigDecimal adjustedMerchandizeTotalTax;
    @SerializedName("shipping_total_tax")
    private BigDecimal shippingTotalTax;
    @SerializedName("adjusted_shipping_total_tax")
    private BigDecimal adjustedShippingTotalTax;
    @SerializedName("shipment_total")
    private BigDecimal shipmentTotal;
    @SerializedName("product_sub_total")
    private BigDecimal productSubTotal;
    @SerializedName("product_total")
    private BigDecimal productTotal;
    private Boolean gift;
    @SerializedName("gift_message")
    private String giftMessage;
    @SerializedName("shipping_status")
    private String shippingStatus;
    /**
     * Parsed with OrderAddress's own field mapping as a nested JSON object; it stays null when the
     * key is absent.
     */
    @SerializedName("shipping_address")
    private OrderAddress shippingAddress;
    @SerializedName("shipping_method")
    private ShippingMethod shippingMethod;
    @SerializedName("tracking_number")
    private String trackingNumber;
    /**
     * Keys starting with c_ are read and written like the others. Accessor names such as
     * getcFromStoreId do not affect the JSON because Gson works on the fields directly, not
     * through getters or setters.
     */
    @SerializedName("c_fromStoreId")
    private String cFromStoreId;
    @SerializedName("c_altPickupFirstName")
    private String cAltPickupFirstName;
    @SerializedName("c_altPickupLastName")
    private String cAltPickupLastName;
    @SerializedName("c_altPickupName")
    private String cAltPickupName;
    @SerializedName("c_pickupFirstName")
    private String cPickupFirstName;
    @SerializedName("c_pickupLastName")
    private String cPickupLastName;

    public BigDecimal getAdjustedMerchandizeTotalTax() {
        return adjustedMerchandizeTotalTax;
    }

    public void setAdjustedMerchandizeTotalTax(BigDecimal adjustedMerchandizeTotalTax) {
        this.adjustedMerchandizeTotalTax = adjustedMerchandizeTotalTax;
    }

    public BigDecimal getAdjustedShippingTotalTax() {
        return adjustedShippingTotalTax;
    }

    public void setAdjustedShippingTotalTax(BigDecimal adjustedShippingTotalTax) {
        this.adjustedShippingTotalTax = adjustedShippingTotalTax;
    }

    /**
     * Returns the wrapper as stored, which may be null. Using it directly in an if or assigning it
     * to a boolean then throws NullPointerException, so a test such as
     * Boolean.TRUE.equals(getGift()) avoids that.
     */
    public Boolean getGift() {
        return gift;
    }

    public void setGift(Boolean gift) {
        this.gift = gift;
    }

    public String getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(String giftMessage) {
        this.giftMessage = giftMessage;
    }

    public BigDecimal getMerchandizeTotalTax() {
        return merchandizeTotalTax;
    }

    public void setMerchandizeTotalTax(BigDecimal merchandizeTotalTax) {
        this.merchandizeTotalTax = merchandizeTotalTax;
    }

    public BigDecimal getProductSubTotal() {
        return productSubTotal;
    }

    public void setProductSubTotal(BigDecimal productSubTotal) {
        this.productSubTotal = productSubTotal;
    }

    public BigDecimal getProductTotal() {
        return productTotal;
    }

    public void setProductTotal(BigDecimal productTotal) {
        this.productTotal = productTotal;
    }

    public String getShipmentId() {
        return shipmentId;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }

    public String getShipmentNo() {
        return shipmentNo;
    }

    public void setShipmentNo(String shipmentNo) {
        this.shipmentNo = shipmentNo;
    }

    public BigDecimal getShipmentTotal() {
        return shipmentTotal;
    }

    public void setShipmentTotal(BigDecimal shipmentTotal) {
        this.shipmentTotal = shipmentTotal;
    }

    public OrderAddress getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(OrderAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public ShippingMethod getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(ShippingMethod shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    public void setShippingStatus(String shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public BigDecimal getShippingTotal() {
        return shippingTotal;
    }

    public void setShippingTotal(BigDecimal shippingTotal) {
        this.shippingTotal = shippingTotal;
    }

    public BigDecimal getShippingTotalTax() {
        return shippingTotalTax;
    }

    public void setShippingTotalTax(BigDecimal shippingTotalTax) {
        this.shippingTotalTax = shippingTotalTax;
    }

    public BigDecimal getTaxTotal() {
        return taxTotal;
    }

    public void setTaxTotal(BigDecimal taxTotal) {
        this.taxTotal = taxTotal;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getcFromStoreId() {
        return cFromStoreId;
    }

    public void setcFromStoreId(String cFromStoreId) {
        this.cFromStoreId = cFromStoreId;
    }

    public String getcAltPickupFirstName() {
        return cAltPickupFirstName;
    }

    public void setcAltPickupFirstName(String cAltPickupFirstName) {
        this.cAltPickupFirstName = cAltPickupFirstName;
    }

    public String getcAltPickupLastName() {
        return cAltPickupLastName;
    }

    public void setcAltPickupLastName(String cAltPickupLastName) {
        this.cAltPickupLastName = cAltPickupLastName;
    }

    public String getcAltPickupName() {
        return cAltPickupName;
    }

    public void setcAltPickupName(String cAltPickupName) {
        this.cAltPickupName = cAltPickupName;
    }

    public String getcPickupFirstName() {
        return cPickupFirstName;
    }

    public void setcPickupFirstName(String cPickupFirstName) {
        this.cPickupFirstName = cPickupFirstName;
    }

    public String getcPickupLastName() {
        return cPickupLastName;
    }

    public void setcPickupLastName(String cPickupLastName) {
        this.cPickupLastName = cPickupLastName;
    }
}
