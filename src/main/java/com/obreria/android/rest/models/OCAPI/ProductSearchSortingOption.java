/*
 * Holds one sorting choice from a search response: its id, its display label, and the sort field
 * and direction read from sort_by and sort_order. Setters let callers build or edit options
 * outside of parsing.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class ProductSearchSortingOption {

    private String id;
    private String label;
    @SerializedName("sort_by")
    private String sortBy;
    @SerializedName("sort_order")
    private String sortOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
