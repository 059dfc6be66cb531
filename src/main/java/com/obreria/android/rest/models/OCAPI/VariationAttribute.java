/*
 * Holds one variation attribute and derives its orderable values on first request. The cache is
 * transient, so Gson neither reads nor writes it, and each newly parsed object builds its own.
 */
package com.obreria.android.rest.models.OCAPI;

import java.util.ArrayList;
import java.util.List;

public class VariationAttribute {

    private String id;
    private String name;
    private List<VariationAttributeValue> values;
    private transient List<VariationAttributeValue> orderableValues;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<VariationAttributeValue> getValues() {
        return values;
    }

    /**
     * The values whose orderable flag is true. The list is built once and kept, so callers that
     * reorder it reorder the attribute's own list.
     */
    public List<VariationAttributeValue> getOrderableValues() {
        // While values is null this returns null and tries again on the next call; once the list
        // is built it is never rebuilt, even if values changes.
        if (orderableValues == null && values != null) {
            orderableValues = new ArrayList<>();
            for (VariationAttributeValue value : values) {
                // Boolean.TRUE.equals skips values whose flag is null or false, and never unboxes
                // a null.
                if (Boolean.TRUE.equals(value.getOrderable())) {
                    orderableValues.add(value);
                }
            }
        }
        return orderableValues;
    }
}
