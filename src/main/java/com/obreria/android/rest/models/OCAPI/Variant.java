/*
 * Holds one product variant: its own product id, link, orderable flag and price, plus a
 * string-to-string map read from the variation_values object. Only the id and the map have
 * getters.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Map;

public class Variant {

    @SerializedName("product_id")
    private String productId;
    private String link;
    private Boolean orderable;
    private BigDecimal price;
    @SerializedName("variation_values")
    private Map<String, String> variationValues;

    public String getProductId() {
        return productId;
    }

    public Map<String, String> getVariationValues() {
        return variationValues;
    }
}
