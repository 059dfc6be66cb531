/*
 * Holds a product list event read from JSON, with every field, the date included, kept as a
 * string.
 */
package com.obreria.android.rest.models.OCAPI;

public class ProductListEvent {

    private String city;
    private String country;
    private String date;
    private String state;
    private String type;
}
