/*
 * Records whether a pre-cut option is available and, if it is, its quantity, cut size and article
 * id. resetValue clears all four.
 */
package com.obreria.android.rest.models;

public class PreCut {
    private boolean isPreCutAvailable = false;
    private Integer precutQty = 0;
    private Integer precutCutSize = 0;
    private String precutArticleId = "";

    public boolean isPreCutAvailable() {
        return isPreCutAvailable;
    }

    public void setPreCutAvailable(boolean preCutAvailable) {
        this.isPreCutAvailable = preCutAvailable;
    }

    public Integer getPrecutQty() {
        return precutQty;
    }

    public void setPrecutQty(Integer precutQty) {
        this.precutQty = precutQty;
    }

    public Integer getPrecutCutSize() {
        return precutCutSize;
    }

    public void setPrecutCutSize(Integer precutCutSize) {
        this.precutCutSize = precutCutSize;
    }

    public String getPrecutArticleId() {
        return precutArticleId;
    }

    public void setPrecutArticleId(String precutArticleId) {
        this.precutArticleId = precutArticleId;
    }

    /**
     * Restores availability and the article id to their starting values, but sets quantity and cut
     * size to null rather than the initial 0. After a reset their getters return null, and
     * unboxing them would throw.
     */
    public void resetValue(){
        isPreCutAvailable = false;
        precutCutSize = null;
        precutArticleId = "";
        precutQty = null;
    }
}
