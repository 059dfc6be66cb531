package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Records one purchase against a product list item; all fields are nullable.
 */
public class CustomerProductListItemPurchase {

    private String id;
    /**
     * The order number is kept as a string, so leading zeros survive.
     */
    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("product_list_item_id")
    private String productListItemId;
    @SerializedName("purchaser_name")
    private String purchaserName;
    /**
     * BigDecimal rather than an integer, so fractional quantities from the response are kept
     * exactly.
     */
    private BigDecimal quantity;

    /**
     *
     * @return
     * The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The orderNo
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     *
     * @param orderNo
     * The order_no
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     *
     * @return
     * The productListItemId
     */
    public String getProductListItemId() {
        return productListItemId;
    }

    /**
     *
     * @param productListItemId
     * The product_list_item_id
     */
    public void setProductListItemId(String productListItemId) {
        this.productListItemId = productListItemId;
    }

    /**
     *
     * @return
     * The purchaserName
     */
    public String getPurchaserName() {
        return purchaserName;
    }

    /**
     *
     * @param purchaserName
     * The purchaser_name
     */
    public void setPurchaserName(String purchaserName) {
        this.purchaserName = purchaserName;
    }

    /**
     *
     * @return
     * The quantity
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     *
     * @param quantity
     * The quantity
     */
    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

}
