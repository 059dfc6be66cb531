/*
 * Wraps a page of the customer's payment instruments as count, data and total; Gson leaves any
 * absent key null, including the list.
 */
package com.obreria.android.rest.models.OCAPI;

import java.util.List;

public class CustomerPaymentInstrumentResult {

    private Integer count;
    private List<CustomerPaymentInstrument> data;
    private Integer total;

    public Integer getCount() {
        return count;
    }

    public List<CustomerPaymentInstrument> getData() {
        return data;
    }

    public Integer getTotal() {
        return total;
    }
}
