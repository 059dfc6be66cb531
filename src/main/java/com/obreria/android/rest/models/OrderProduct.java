/*
 * Plain holder for one ordered item: its identity, quantity and unit, regular and promotional
 * prices and totals, source store, shipment state and fulfilled sub-entries. Each field has a
 * getter and a setter with no logic between them.
 */
package com.obreria.android.rest.models;

import java.util.List;

public class OrderProduct {
    private String name;
    private String itemID;
    /**
     * Quantity and every price and total are strings, so any arithmetic or comparison needs
     * parsing first. The setters accept any value, including null or non-numeric text.
     */
    private String quantity;
    private String uom;
    private String regPrice;
    private String regPriceTotal;
    private String promoPrice;
    private String promoPriceTotal;
    private String fromStoreId;

    private String status;
    private String shipmentKey;
    /**
     * Dates are kept as strings in whatever format the source supplies, and nothing here parses or
     * checks them.
     */
    private String latestShipDate;
    /**
     * Unlike quantity, the shipped total is a primitive int that reads 0 until it is set, so 0
     * cannot tell an unset value from nothing shipped.
     */
    private int totalQtyShipped;

    /**
     * Starts as null, not an empty list, so check for null before iterating.
     */
    private List<OrderFulfilledProduct> fulfilledProduct = null;
    private String creationDate;
    private String primaryCategoryId;
    private String orderNo;

    public String getName() { return this.name; }

    public void setName(String name) { this.name = name; }

    public String getItemID() { return this.itemID; }

    public void setItemID(String itemID) { this.itemID = itemID; }

    public String getQuantity() { return this.quantity; }

    public void setQuantity(String quantity) { this.quantity = quantity; }

    public String getUom() { return this.uom; }

    public void setUom(String uom) { this.uom = uom; }

    public String getRegPrice() { return this.regPrice; }

    public void setRegPrice(String regPrice) { this.regPrice = regPrice; }

    public String getRegPriceTotal() { return this.regPriceTotal; }

    public void setRegPriceTotal(String regPriceTotal) { this.regPriceTotal = regPriceTotal; }

    public String getPromoPrice() { return this.promoPrice; }

    public void setPromoPrice(String promoPrice) { this.promoPrice = promoPrice; }

    public String getPromoPriceTotal() { return this.promoPriceTotal; }

    public void setPromoPriceTotal(String promoPriceTotal) { this.promoPriceTotal = promoPriceTotal; }

    public String getFromStoreId() { return this.fromStoreId; }

    public void setFromStoreId(String fromStoreId) { this.fromStoreId = fromStoreId; }

    public String getStatus() { return this.status; }

    public void setStatus(String status) { this.status = status; }

    public String getShipmentKey() { return this.shipmentKey; }

    public void setShipmentKey(String shipmentKey) { this.shipmentKey = shipmentKey; }

    public String getLatestShipDate() { return this.latestShipDate; }

    public void setLatestShipDate(String latestShipDate) { this.latestShipDate = latestShipDate; }

    public int getTotalQtyShipped() { return this.totalQtyShipped; }

    public void setTotalQtyShipped(int totalQtyShipped) { this.totalQtyShipped = totalQtyShipped; }

    public List<OrderFulfilledProduct> getFulfilledProduct() { return this.fulfilledProduct; }

    /**
     * Stores the caller's list itself without copying it, so later changes to that list show
     * through getFulfilledProduct.
     */
    public void setFulfilledProduct(List<OrderFulfilledProduct> fulfilledProduct) { this.fulfilledProduct = fulfilledProduct; }


    public String getCreationDate() { return this.creationDate; }

    public void setCreationDate(String creationDate) { this.creationDate = creationDate; }

    public String getPrimaryCategoryId() { return this.primaryCategoryId; }

    public void setPrimaryCategoryId(String primaryCategoryId) { this.primaryCategoryId = primaryCategoryId; }

    public String getOrderNo() { return this.orderNo; }

    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
}
