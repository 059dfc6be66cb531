/*
 * Read-only minimum and maximum amounts. Both are boxed, so either can be null, and nothing checks
 * that min is at most max.
 */
package com.obreria.android.rest.models;

public class Klarna {

    private Double minAmount;
    private Double maxAmount;

    public Double getMinAmount() {
        return minAmount;
    }

    public Double getMaxAmount() {
        return maxAmount;
    }
}
