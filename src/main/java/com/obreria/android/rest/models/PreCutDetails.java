/*
 * Groups a quantity, a pre-cut size and a name, which are set together by the constructor and can
 * be changed afterwards through setters.
 */
package com.obreria.android.rest.models;

public class PreCutDetails {
    private Integer qty;
    private Integer preCutSize;
    private String name;

    /**
     * Stores the arguments as given with no checks, so any of them may be null.
     */
    public PreCutDetails(Integer qty, Integer preCutSize, String name) {
        this.qty = qty;
        this.preCutSize = preCutSize;
        this.name = name;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public Integer getPreCutSize() {
        return preCutSize;
    }

    public void setPreCutSize(Integer preCutSize) {
        this.preCutSize = preCutSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
