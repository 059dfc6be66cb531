/*
 * Wraps a page of customer product lists as count, data and total, each null when the response
 * leaves its key out.
 */
package com.obreria.android.rest.models.OCAPI;

import java.util.List;

public class CustomerProductListResult {

    private Integer count;
    private List<CustomerProductList> data;
    private Integer total;

    public Integer getCount() {
        return count;
    }

    public List<CustomerProductList> getData() {
        return data;
    }

    public Integer getTotal() {
        return total;
    }
}
