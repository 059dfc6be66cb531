package com.obreria.android.rest.models.OCAPI;

/**
 * One search result pairing a Customer with its score.
 */
public class CustomerSearchHit {

    private Customer data;
    /**
     * Boxed Double; null when the hit has no relevance score.
     */
    private Double relevance;

    /**
     * 
     * @return
     *     The data
     */
    public Customer getData() {
        return data;
    }

    /**
     * 
     * @param data
     *     The data
     */
    public void setData(Customer data) {
        this.data = data;
    }

    /**
     * 
     * @return
     *     The relevance
     */
    public Double getRelevance() {
        return relevance;
    }

    /**
     * 
     * @param relevance
     *     The relevance
     */
    public void setRelevance(Double relevance) {
        this.relevance = relevance;
    }

}
