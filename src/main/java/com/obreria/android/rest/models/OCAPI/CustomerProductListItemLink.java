/*
 * Holds only the link of a product list item; Gson fills it by field name.
 */
package com.obreria.android.rest.models.OCAPI;

public class CustomerProductListItemLink {

    private String link;
}
