/*
 * Category listing with one asset and its deals.
 */
package com.obreria.android.rest.models;

import java.util.ArrayList;
import java.util.List;

public class Listing {

    private String category;
    private Asset asset;
    /**
     * Empty by default, so a reply without deals yields an empty list.
     */
    private List<Deal> deals = new ArrayList<>();

    public String getCategory() {
        return category;
    }

    public Asset getAsset() {
        return asset;
    }

    public List<Deal> getDeals() {
        return deals;
    }
}
