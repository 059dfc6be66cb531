/*
 * A Serializable id-and-text pair for one supply item. fromProjectSupplyItem builds it from a REST
 * ProjectSupplyItem.
 */
package com.obreria.android.local.models;

import com.obreria.android.rest.models.ProjectSupplyItem;

import java.io.Serializable;

public class SupplyItem implements Serializable {

    private int id;
    private String item;

    public SupplyItem(int id, String item) {
        this.id = id;
        this.item = item;
    }

    public String getItem() {
        return item;
    }

    public static SupplyItem fromProjectSupplyItem(ProjectSupplyItem supplyItem) {
        // getId returns a boxed Integer, and unboxing a null would throw, so a missing id becomes
        // 0.
        return new SupplyItem(supplyItem.getId() == null ? 0 : supplyItem.getId(), supplyItem.getItem());
    }
}
