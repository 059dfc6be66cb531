/*
 * Reply to a cart availability check: an overall flag and the ids of unavailable items.
 */
package com.obreria.android.rest.models;

import java.util.ArrayList;
import java.util.List;

public class InventoryCartResponse {

    /**
     * Boxed Boolean, null when absent, so unboxing it in a condition can throw.
     */
    private Boolean allItemsAvailable;
    /**
     * Empty by default when the reply omits the key.
     */
    private List<String> unavailableItems = new ArrayList<>();

    public Boolean getAllItemsAvailable() {
        return allItemsAvailable;
    }

    public List<String> getUnavailableItems() {
        return unavailableItems;
    }
}
