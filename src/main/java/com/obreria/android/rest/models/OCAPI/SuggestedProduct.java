/*
 * Holds one suggested product with its currency, image, link, BigDecimal price, and its id and
 * name from underscored keys.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class SuggestedProduct {

    private String currency;
    private Image image;
    private String link;
    private BigDecimal price;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("product_name")
    private String productName;
}
