/*
 * A discount given as an amount or a percentage, with its price book id and type.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class Discount {

    private BigDecimal amount;
    private BigDecimal percentage;
    @SerializedName("price_book_id")
    private String priceBookId;
    private String type;
}
