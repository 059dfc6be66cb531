/*
 * Holds one product hit from a search response. Only the id, the name and the final-sale flag,
 * which is read from c_finalSale, have getters.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ProductSearchHit {

    @SerializedName("product_id")
    private String productId;
    @SerializedName("product_name")
    private String productName;
    private String link;
    private BigDecimal price;
    @SerializedName("c_finalSale")
    private Boolean finalSale;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public Boolean getFinalSale() {
        return finalSale;
    }
}
