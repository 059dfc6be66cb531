/*
 * Holds a product list link; the JSON key public maps to isPublic because public is a reserved
 * word in Java.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class ProductListLink {

    private String description;
    private String link;
    private String name;
    @SerializedName("public")
    private Boolean isPublic;
    private String title;
    private String type;
}
