/*
 * Pairs a recommendation type's numeric value with its display text. The value is a boxed Integer,
 * so a missing key gives null rather than 0.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class RecommendationType {

    @SerializedName("display_value")
    private String displayValue;
    private Integer value;

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

}
