/*
 * Wraps one page of Product objects read from JSON, together with its count and the overall total;
 * any key that is absent leaves null.
 */
package com.obreria.android.rest.models.OCAPI;

import java.util.List;

public class ProductResult {

    private Integer count;
    private List<Product> data;
    private Integer total;

    public Integer getCount() {
        return count;
    }

    public List<Product> getData() {
        return data;
    }

    public Integer getTotal() {
        return total;
    }
}
