/*
 * Read-only list of baskets plus the total the reply reports.
 */
package com.obreria.android.rest.models.OCAPI;

import java.util.List;

public class BasketsResult {

    private List<Basket> baskets;
    /**
     * Taken as given, not counted from the list, so it may not match the list size.
     */
    private Integer total;

    public List<Basket> getBaskets() {
        return baskets;
    }

    public Integer getTotal() {
        return total;
    }
}
