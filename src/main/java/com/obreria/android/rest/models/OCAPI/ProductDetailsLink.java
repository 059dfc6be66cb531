/*
 * Gson-style holder for a product link entry; the annotations map underscored JSON keys such as
 * product_id onto camel-case fields.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class ProductDetailsLink {

    private String link;
    @SerializedName("product_description")
    private String productDescription;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("product_name")
    private String productName;
    private String title;
}
