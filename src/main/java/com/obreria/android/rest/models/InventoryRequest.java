/*
 * Inventory lookup for one article and unit of measure across a list of sites. It is set once
 * through the constructor.
 */
package com.obreria.android.rest.models;

import java.util.List;

public class InventoryRequest {

    private String article;
    private String uom;
    private List<String> sites;

    public InventoryRequest(String article, String uom, List<String> sites) {
        this.article = article;
        this.uom = uom;
        this.sites = sites;
    }
}
