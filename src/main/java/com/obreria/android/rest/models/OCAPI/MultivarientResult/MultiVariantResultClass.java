/*
 * Holds the hits of a variant search, with count and total beside them.
 */
package com.obreria.android.rest.models.OCAPI.MultivarientResult;

import java.util.List;

public class MultiVariantResultClass {

    private Integer count;
    private List<Hit> hits;
    private Integer total;

    public List<Hit> getHits() {
        return hits;
    }
}
