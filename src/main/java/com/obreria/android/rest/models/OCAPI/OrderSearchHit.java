/*
 * Pairs one Order from a search response with its relevance score. The score is a boxed Double, so
 * a missing score reads as null rather than 0.0.
 */
package com.obreria.android.rest.models.OCAPI;

public class OrderSearchHit {

    private Order data;
    private Double relevance;

    public Order getData() {
        return data;
    }

    public void setData(Order data) {
        this.data = data;
    }

    public Double getRelevance() {
        return relevance;
    }

    public void setRelevance(Double relevance) {
        this.relevance = relevance;
    }

}
