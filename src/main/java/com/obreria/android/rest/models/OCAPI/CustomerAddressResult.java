/*
 * Wraps a page of saved addresses as count, data and total; each stays null when its key is absent
 * from the JSON.
 */
package com.obreria.android.rest.models.OCAPI;

import java.util.List;

public class CustomerAddressResult {

    private Integer count;
    private List<CustomerAddress> data;
    private Integer total;

    public Integer getCount() {
        return count;
    }

    public List<CustomerAddress> getData() {
        return data;
    }

    public Integer getTotal() {
        return total;
    }
}
