package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Inventory record from the response; all fields are nullable.
 */
public class Inventory {

    /**
     * Kept as BigDecimal with no SerializedName, so the key must be exactly "ats".
     */
    private BigDecimal ats;
    /**
     * The three availability flags are independent boxed Booleans; null means the key was absent,
     * not false.
     */
    private Boolean backorderable;
    private String id;
    /**
     * A raw string date that is not parsed.
     */
    @SerializedName("in_stock_date")
    private String inStockDate;
    private Boolean orderable;
    private Boolean preorderable;
    /**
     * Stock numbers use BigDecimal so fractional or large counts are kept exactly; compare them
     * with compareTo, not equals, because equals also checks the scale (1.0 is not equal to 1.00).
     */
    @SerializedName("stock_level")
    private BigDecimal stockLevel;

    /**
     *
     * @return
     * The ats
     */
    public BigDecimal getAts() {
        return ats;
    }

    /**
     *
     * @param ats
     * The ats
     */
    public void setAts(BigDecimal ats) {
        this.ats = ats;
    }

    /**
     *
     * @return
     * The backorderable
     */
    public Boolean getBackorderable() {
        return backorderable;
    }

    /**
     *
     * @param backorderable
     * The backorderable
     */
    public void setBackorderable(Boolean backorderable) {
        this.backorderable = backorderable;
    }

    /**
     *
     * @return
     * The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The inStockDate
     */
    public String getInStockDate() {
        return inStockDate;
    }

    /**
     *
     * @param inStockDate
     * The in_stock_date
     */
    public void setInStockDate(String inStockDate) {
        this.inStockDate = inStockDate;
    }

    /**
     *
     * @return
     * The orderable
     */
    public Boolean getOrderable() {
        return orderable;
    }

    /**
     *
     * @param orderable
     * The orderable
     */
    public void setOrderable(Boolean orderable) {
        this.orderable = orderable;
    }

    /**
     *
     * @return
     * The preorderable
     */
    public Boolean getPreorderable() {
        return preorderable;
    }

    /**
     *
     * @param preorderable
     * The preorderable
     */
    public void setPreorderable(Boolean preorderable) {
        this.preorderable = preorderable;
    }

    /**
     *
     * @return
     * The stockLevel
     */
    public BigDecimal getStockLevel() {
        return stockLevel;
    }

    /**
     *
     * @param stockLevel
     * The stock_level
     */
    public void setStockLevel(BigDecimal stockLevel) {
        this.stockLevel = stockLevel;
    }

}
