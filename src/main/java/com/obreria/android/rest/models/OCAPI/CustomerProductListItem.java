/*
 * One entry of a customer product list: the item id, the product id and, when sent, the embedded
 * product, with a decimal quantity and a type.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CustomerProductListItem {

    private String id;
    @SerializedName("product_id")
    private String productId;
    private Product product;
    private BigDecimal quantity;
    /**
     * public is a Java keyword, so the field takes another name and the annotation keeps the JSON
     * key.
     */
    @SerializedName("public")
    private Boolean isPublic;
    private String type;

    public String getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Product getProduct() {
        return product;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setType(String type) {
        this.type = type;
    }
}
