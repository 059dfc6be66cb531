/*
 * Wraps a page of product list items as count, data and total; any key missing from the JSON
 * leaves its field null.
 */
package com.obreria.android.rest.models.OCAPI;

import java.util.List;

public class CustomerProductListItemResult {

    private Integer count;
    private List<CustomerProductListItem> data;
    private Integer total;

    public Integer getCount() {
        return count;
    }

    public List<CustomerProductListItem> getData() {
        return data;
    }

    public Integer getTotal() {
        return total;
    }
}
